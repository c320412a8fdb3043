/*
 * RecyclerView adapter that lists category groups. Each group is a header row with an expandable
 * container of subcategory checkbox rows bound to CategorySelection. displayState, inherited from
 * CategoryListState, decides both which groups are loaded and how rows behave. In full state,
 * loaded headers toggle their expansion when clicked. In bottom state, groups are shown expanded.
 * In search state, the list is replaced by source.search results, forced open, and header clicks
 * are cleared. Header clicks and the select button report to listeners held by the base class.
 */
package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.CategoryItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitManagerCategoryListBinding;
import com.garlevio.android.voicestorm.submit.category.CategorySelection;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends CategoryListState {

    private CategorySelection source;
    private List<CategorySelection.CategoryGroup> categories;
    //this is so that the selected category can be shown
    private String expandedCategory;

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        CategoryItemBinding binding;
        Context context;

        public CategoryViewHolder(@NonNull CategoryItemBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
            context = itemView.getRoot().getContext();
            View alertView = binding.getRoot();
        }

        public void bindCategory(String category, List<DsApiCategorySelectOverview> subCategories) {
            binding.categoryTitle.setText(category);
            // Only the group titled with the open-categories string resource shows the open
            // indicator.
            if (category.contentEquals(context.getResources().getString(R.string.submit_categories_header_open))) {
                binding.openIndicator.setVisibility(View.VISIBLE);
            } else {
                binding.openIndicator.setVisibility(View.GONE);
            }
            // Holders are recycled, so rows inflated for a previous group are cleared first;
            // otherwise subcategory rows would pile up.
            binding.subcategoryContainer.removeAllViews();
            for (DsApiCategorySelectOverview sub : subCategories) {
                // attachToRoot is true, so each subcategory row is added straight into the
                // container.
                ItemSubmitManagerCategoryListBinding subBinding = ItemSubmitManagerCategoryListBinding.inflate(LayoutInflater.from(context),
                        binding.subcategoryContainer,
                        true);
                subBinding.setCategory(sub);
                subBinding.setCategoryViewModel(source);
                // Clicking anywhere on a subcategory row flips its checkbox, not only clicking the
                // box itself.
                subBinding.getRoot().setOnClickListener(v -> {
                    boolean checked = subBinding.checkbox.isChecked();
                    subBinding.checkbox.setChecked(!checked);
                });
                CompoundButtonCompat.setButtonTintList(subBinding.checkbox, ViewUtils.checkedTintList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
            }

            //expand the category that was set as expanded
            if (expandedCategory != null && category.contentEquals(expandedCategory)) {
                binding.expandableLayout.setExpanded(true);
                binding.expandArrow.setRotation(180f);
            } else {
                binding.expandableLayout.setExpanded(false);
                binding.expandArrow.setRotation(0f);
            }
            binding.selectButton.setTextColor(VoiceStormApp.getAccentColor());
            binding.selectButton.setOnClickListener(v -> {
                if (categorySelectListener != null) {
                    categorySelectListener.onCategorySelected(category);
                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(CategoryItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bindCategory(categories.get(position).getTitle(), categories.get(position).getCategories());
            ((CategoryViewHolder) holder).binding.setDisplayState(displayState);
            if (displayState == DisplayState.FULL_STATE) {
                ((CategoryViewHolder) holder).binding.categoryHeader.setOnClickListener(v -> {
                    // The arrow goes to 180 if it is at 0, and to 0 otherwise, animated over 500
                    // ms. For example, a collapsed header at 0 turns to 180 as it expands.
                    float rotation = ((CategoryViewHolder) holder).binding.expandArrow.getRotation() == 0 ? 180 : 0;
                    ((CategoryViewHolder) holder).binding.expandArrow.animate().rotation(rotation).setDuration(500).start();
                    if (expandListener != null) {
                        expandListener.onCategoryExpanded(position);
                    }
                    if (((CategoryViewHolder) holder).binding.expandableLayout.isExpanded()) {
                        ((CategoryViewHolder) holder).binding.expandableLayout.collapse();
                    } else {
                        ((CategoryViewHolder) holder).binding.expandableLayout.expand();
                    }
                });
                ((CategoryViewHolder) holder).binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
            } else if (displayState == DisplayState.BOTTOM_CATEGORY_STATE) {
                ((CategoryViewHolder) holder).binding.expandableLayout.setExpanded(true);
            } else if (displayState == DisplayState.SEARCH_STATE) {
                ((CategoryViewHolder) holder).binding.expandableLayout.setExpanded(true);
                ((CategoryViewHolder) holder).binding.categoryHeader.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // categories starts empty in the constructor, so the count is 0 until setDisplayState or
        // filterCategories fills it.
        return categories.size();
    }

    /**
     * Filtered search method:
     * switches to the search state and replaces the list with the
     * category groups matching the search, looked up by the current headers
     */
    public void filterCategories(String search) {
        //this is a special case search state
        displayState = DisplayState.SEARCH_STATE;
        // Collects the titles of the groups now listed and passes them to source.search with the
        // query. After one search, a second search uses the previous results' titles, not the full
        // header set.
        final String[] headers = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            headers[i] = categories.get(i).getTitle();
        }
        categories = source.search(search, headers);
        notifyDataSetChanged();
    }

    public CategoryAdapter(final Context context, CategorySelection source) {
        this.context = context;
        // The adapter starts in full state but with an empty list; groups are loaded only through
        // setDisplayState.
        this.displayState = DisplayState.FULL_STATE;
        this.categories = new ArrayList<>();
        this.source = source;
    }

    /**
     * Only bottom and full states reload the groups, from getHeaders and loadHeaders respectively;
     * search state keeps the current list. No notify call is made here.
     */
    public void setDisplayState(DisplayState state) {
        this.displayState = state;
        if (this.displayState == DisplayState.BOTTOM_CATEGORY_STATE) {
            this.categories = this.source.getHeaders(this.context);
        }

        if (this.displayState == DisplayState.FULL_STATE) {
            this.categories = this.source.loadHeaders(context);
        }
    }

    /**
     * No notify call is made, so only rows bound after this call reflect the new expanded group.
     */
    public void setExpandedCategory(final String category) {
        this.expandedCategory = category;
    }

}
