package com.garlevio.android.voicestorm.submit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.CategoryItemBinding;
import com.garlevio.android.voicestorm.databinding.ItemSubmitTargetListBinding;
import com.garlevio.android.voicestorm.databinding.SubmitNameBindingBase;
import com.garlevio.android.voicestorm.databinding.SubmitSearchTargetItemBinding;
import com.garlevio.android.voicestorm.submit.category.SubmitTargetSelector;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiTargetDefPermissions;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.uipath.hq.garlevio.R;

import java.util.List;

/**
 * The adapter that displays target information in a category-like view
 */
public class TargetPermissionsAdapter extends CategoryListState {
    //List of permissions and children targets, created by the data source
    private List<DsApiTargetDefPermissions> permissions;
    //Filtered target list to display when searching
    private List<Pair<DsApiTargetInfoOverview, String>> searchResults;
    //The data source for information.
    private SubmitTargetSelector dataSource;

    /**
     * Starts in the full list and keeps the data source's permissions list until reset() reads it
     * again.
     */
    public TargetPermissionsAdapter(Context context, SubmitTargetSelector dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        permissions = dataSource.loadPermissions();
        displayState = DisplayState.FULL_STATE;
    }

    /**
     * Reset the adapter
     */
    public void reset() {
        // Going back to the full list leaves the last searchResults in place, but getItemCount and
        // binding only read them in search state.
        displayState = DisplayState.FULL_STATE;

        permissions = dataSource.loadPermissions();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In the full list the optional 'everyone' header takes position 0, so 3 permissions with
        // a header give 4 rows and 3 without.
        switch (displayState) {
            case FULL_STATE:
                //Show the permissions and the everyone option as needed.
                if (dataSource.isSelectionOptional()) {
                    return permissions.size() + 1;
                }
                else {
                    return permissions.size();
                }
            case SEARCH_STATE:
                // Only reachable after search(), which fills searchResults before switching state.
                return searchResults.size();
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the everyone header, 1 a permission card and 2 a search row. These values must
        // match onCreateViewHolder, which throws on anything else.
        int type = -1;

        switch (displayState) {
            case FULL_STATE:
                //If the first item, return the everyone option if it exists.
                if (0 == position && dataSource.isSelectionOptional()) {
                    type = 0;
                }
                else {
                    type = 1;
                }
                break;
            case SEARCH_STATE:
                type = 2;
                break;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //Link the title for the everyone option to the submit_all_user string
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).binding.nameText.setText(context.getString(R.string.submit_all_user));
        }

        //Default target view with a list of children targets
        if (holder instanceof TargetViewHolder) {
            TargetViewHolder targetHolder = (TargetViewHolder) holder;
            //Pass the display state to the binding.
            targetHolder.binding.setDisplayState(displayState);

            DsApiTargetDefPermissions targetDef;

            if (dataSource.isSelectionOptional()) {
                // Shift by one past the header row, so position 1 binds permissions[0].
                targetDef = permissions.get(position - 1);
            }
            else {
                targetDef = permissions.get(position);
            }

            //Set the children targets for the permissions
            targetHolder.bindChildren(dataSource.getDefaultTargets(targetDef.targetDefinitionId), selectionListener);
            targetHolder.binding.categoryTitle.setText(targetDef.targetDefinitionName);

            // The listener captures this bind's position. A recycled holder gets a new listener on
            // its next bind.
            targetHolder.binding.categoryHeader.setOnClickListener(v -> {
                TargetViewHolder tHolder = (TargetViewHolder) holder;
                float currentRotation = tHolder.binding.expandArrow.getRotation();
                float newRotation;
                // The arrow alternates between 0 and 180. Any other angle, such as one caught
                // mid-animation, goes to 0.
                if (currentRotation == 0f) {
                    newRotation = 180f;
                }
                else {
                    newRotation = 0f;
                }

                //Rotate an arrow
                tHolder.binding.expandArrow.animate().rotation(newRotation).setDuration(500).start();

                if (expandListener != null) {
                    // The position passed on still counts the header row when one is shown.
                    expandListener.onCategoryExpanded(position);
                }

                if (tHolder.binding.expandableLayout.isExpanded()) {
                    tHolder.binding.expandableLayout.collapse();
                }
                else {
                    tHolder.binding.expandableLayout.expand();
                }
            });

            // Set on every bind so a recycled card reports expansion changes to the current
            // listener.
            targetHolder.binding.expandableLayout.setOnExpansionUpdateListener(expansionListener);
        }

        //Search view that shows target and the target overview.
        if (holder instanceof OverviewViewHolder) {
            Pair<DsApiTargetInfoOverview, String> data = searchResults.get(position);
            ((OverviewViewHolder) holder).bind(data.first, data.second);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflate and bind the view to the correct ViewHolder, based on viewType
        if (viewType == 1) {
            CategoryItemBinding binding = CategoryItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new TargetViewHolder(binding);
        }
        else if (viewType == 0) {
            SubmitNameBindingBase binding = SubmitNameBindingBase.inflate(LayoutInflater.from(context), parent, false);
            return new HeaderViewHolder(binding);
        }
        else if (viewType == 2) {
            SubmitSearchTargetItemBinding binding = SubmitSearchTargetItemBinding.inflate(LayoutInflater.from(context), parent, false);
            return new OverviewViewHolder(binding);
        }

        // Reached only for a view type outside 0, 1 and 2.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Search function to get matching targets
     *
     * @param query What to search against
     */
    public void search(String query) {
        // The state changes before notifyDataSetChanged so the refreshed counts and view types
        // come from searchResults.
        displayState = DisplayState.SEARCH_STATE;

        searchResults = dataSource.searchTargets(query);
        notifyDataSetChanged();
    }

    /**
     * Holds header or 'everyone' target info
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        SubmitNameBindingBase binding;

        public HeaderViewHolder(@NonNull SubmitNameBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.binding.setTargetModel(dataSource);

            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.checkedTintList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
        }
    }

    /**
     * Holds the target and overview when displaying on search
     */
    class OverviewViewHolder extends RecyclerView.ViewHolder {
        SubmitSearchTargetItemBinding binding;

        public OverviewViewHolder(@NonNull SubmitSearchTargetItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            Context context = binding.getRoot().getContext();
            View root = binding.getRoot();
            //Set the view colors based on the voicestorm theme.
            CompoundButtonCompat.setButtonTintList(binding.checkBox, ViewUtils.checkedTintList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
            binding.detailText.setTextColor(VoiceStormApp.getAccentColor());
        }

        /**
         * Binds the data to the view and sets the default behavior for selecting the target
         *
         * @param overview The target overview
         * @param target   the specific overview string
         */
        public void bind(DsApiTargetInfoOverview overview, String target) {
            binding.setTarget(overview);
            binding.setSearchText(target);
            binding.setTargetModel(dataSource);

            // Tapping the row flips the checkbox in code and reports the new value. Tapping the
            // checkbox itself has already toggled it, so that listener reports its current state.
            binding.getRoot().setOnClickListener(v -> {
                boolean isChecked = binding.checkBox.isChecked();
                binding.checkBox.setChecked(!isChecked);

                dataSource.setTargetSelected(overview, !isChecked);
            });

            binding.checkBox.setOnClickListener(v -> {
                dataSource.setTargetSelected(overview, binding.checkBox.isChecked());
            });
        }
    }

    /**
     * The main card-style view holder that shows the permissions and children targets
     */
    class TargetViewHolder extends RecyclerView.ViewHolder {
        CategoryItemBinding binding;
        Context context;

        public TargetViewHolder(@NonNull CategoryItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            context = binding.getRoot().getContext();
            View view = binding.getRoot();
        }

        /**
         * Loads the children targets.
         *
         * @param overviews        The list of children targets
         * @param selectionListener The functionality to run when a target is clicked.
         */
        public void bindChildren(List<DsApiTargetInfoOverview> overviews, TargetClickListener selectionListener) {
            //Reset the card to expanded
            binding.expandableLayout.setExpanded(true);
            //reset the arrow
            binding.expandArrow.setRotation(180);

            //Clear all items
            binding.subcategoryContainer.removeAllViews();
            //Inflate each row of the card
            for (DsApiTargetInfoOverview overview : overviews) {
                // Rows attach straight to targetList, which was emptied first so a recycled card
                // does not keep the previous rows.
                ItemSubmitTargetListBinding inflate = ItemSubmitTargetListBinding.inflate(LayoutInflater.from(context), binding.subcategoryContainer, true);
                inflate.setTargetId(-1);
                inflate.setTargetInfo(overview);
                inflate.setSubmitTarget(dataSource);

                //If the target is locked, do locked behavior when clicked otherwise do selection behavior
                if (dataSource.isSelectableTarget(overview.id)) {
                    //If the list item is disabled, make the whole view allow a click event.
                    if (TargetPermissionsAdapter.this.selectionListener == null) {
                        inflate.getRoot().setOnClickListener(null);
                    }
                    else {
                        inflate.getRoot().setOnClickListener(v -> selectionListener.onTargetClick(overview.id));
                    }
                }
                else {
                    inflate.getRoot().setOnClickListener(v -> {
                        boolean isChecked = inflate.checkbox.isChecked();
                        inflate.checkbox.setChecked(!isChecked);

                        dataSource.setTargetSelected(overview, !isChecked);
                    });

                    inflate.checkbox.setOnClickListener(v -> {
                        dataSource.setTargetSelected(overview, inflate.checkbox.isChecked());
                    });
                    CompoundButtonCompat.setButtonTintList(inflate.checkbox, ViewUtils.checkedTintList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
                }

                inflate.subtitleText.setTextColor(VoiceStormApp.getAccentColor());
            }

            // The spinner hides only once every child row has been added.
            binding.progressBar.setVisibility(View.GONE);
        }
    }
}
