/*
 * Shows the category list as parent rows with their child rows nested inside, lets the user toggle
 * subscriptions, and saves the selection from the Done menu item. Categories are requested through
 * the retained SubscriptionTaskFragment, and the reply is routed to the method whose name is
 * passed to createCallback. That method stores the categories in ContentCache and builds a
 * CategoryAdapter from the cache. The adapter and its view holders write into the static
 * selectedCategoryIds list and categoriesChanged flag, which outlive any single fragment instance.
 * onOptionsItemSelected reads both to decide whether to send them with putCategories, and a
 * successful put lands in onPutCategories, which resets the flag and closes the activity.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.SwipeProgressFragment;
import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.android.voicestorm.databinding.CategoryBindingBase;
import com.garlevio.android.voicestorm.databinding.ManageFeedSubscriptionsBinding;
import com.garlevio.android.voicestorm.databinding.SubCategoryItemBinding;
import com.garlevio.android.voicestorm.messaging.ConversationMessageListActivity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class CategorySubscriptionFragment extends SwipeProgressFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = CategorySubscriptionFragment.class.getName() + ".FRAGMENT_TAG";
    /**
     * Ids the user is subscribed to in the current editing session. The list is static, so every
     * instance shares it and it survives fragment recreation. The adapter constructor seeds it,
     * toggles change it, and putCategories sends it as it is. Code here only adds to it or removes
     * from it, never clears it.
     */
    private static List<Long> selectedCategoryIds = new ArrayList<>();
    /**
     * Set by the first tap on any subscription button and reset to false only after a successful
     * put, so it also survives fragment recreation.
     */
    private static boolean categoriesChanged = false;

    private ManageFeedSubscriptionsBinding binding;
    /**
     * True when the last successful fetch returned a null or empty category list;
     * onPrepareOptionsMenu uses it to show or hide Done.
     */
    private boolean noCategories;

    @CallbackKeep
    private void fetchCategories() {
        // The reply goes to onGetCategories. The same method serves as the retry action after a
        // failed fetch or put.
        SubscriptionTaskFragment.getOrCreate(getFragmentManager()).getCategories(createCallback("onGetCategories"));
    }

    @CallbackKeep
    private void onGetCategories(DsApiResponse<DsApiCategories> response) {
        // On success, a null or empty list hides the RecyclerView and shows listContainer, and a
        // non-empty list does the reverse. The categories are cached before the adapter is created
        // because CategoryAdapter reads them from ContentCache in its field initializer.
        if (DsApiUtilities.hasResult(response)) {
            noCategories = response.result.categories == null || response.result.categories.size() < 1;
            binding.subscriptionList.setVisibility(noCategories ? View.GONE : View.VISIBLE);
            binding.listContainer.setVisibility(noCategories ? View.VISIBLE : View.GONE);
            binding.subscriptionList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            ContentCache.setCategories(response.result.categories);
            // requireSubscriptionSelection is stored as the refresh-requested flag, which later
            // makes onOptionsItemSelected refuse to leave with an empty selection.
            ContentCache.setRefreshRequested(response.result.requireSubscriptionSelection);
            binding.subscriptionList.setAdapter(new CategoryAdapter());

            // update options menu in case it was originally hidden
            getActivity().invalidateOptionsMenu();
            // With no categories the Done item is hidden, so the Up button is turned on to leave
            // the screen; otherwise it is turned off.
            ActionBar actionBar = getHostActivity().getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(noCategories);
        } else {
            handleErrors(true, null, createCallback("fetchCategories"), response.error);
        }
    }

    @Override
    public void onClick(View view) {
        // The empty-list text carries the link to message the community managers.
        if (view == binding.emptyText && binding.emptyText.isEnabled()) {
            // This branch can fire only when onCreateView attached the listener, which it does
            // only when messages are enabled in the server config.
            String title = getResources().getString(R.string.new_message_select_community_managers);
            ConversationMessageListActivity.launch(getHostActivity(), title, null, DsApiEnums.ConversationTypeEnum.ManagerToMember,
                    NavigationHelper.ScreenTarget.Home.name());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_done, menu);
        getHostActivity().tintMenu();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedState) {
        super.onCreateView(inflater, parent, savedState);
        binding = ManageFeedSubscriptionsBinding.inflate(inflater, parent, false);
        DsApiSettings settings = DsApiSettings.getInstance();
        // The server config's enableMessages flag goes to the layout binding and also decides
        // whether the empty text gets a click listener.
        boolean enableMessages = settings.getConfig().enableMessages;
        binding.setEnabled(enableMessages);

        // fill the list of categories w/ the user's existing subscriptions checked
        fetchCategories();

        binding.saveButton.setOnClickListener(this);
        if (enableMessages) {
            binding.emptyText.setOnClickListener(this);
        }

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
            long userId = currentUser.getUserId();

            // The order of the branches decides the outcome. With a required selection, three
            // selected ids and a change, the first branch puts. With a required selection and zero
            // ids, a toast keeps the screen open. Without a required selection but with a change,
            // the third branch puts, even an empty list. Every other case finishes with
            // categoriesPending false, including a required selection that has ids but no change.
            if (ContentCache.isRefreshRequested() && selectedCategoryIds.size() != 0 && categoriesChanged) {
                SubscriptionTaskFragment.getOrCreate(getFragmentManager()).putCategories(createCallback("onPutCategories"), userId, selectedCategoryIds);
            } else if (ContentCache.isRefreshRequested() && selectedCategoryIds.size() == 0) {
                Toast.makeText(getContext(), R.string.error_subscription_required, Toast.LENGTH_SHORT).show();
            } else if (categoriesChanged) {
                SubscriptionTaskFragment.getOrCreate(getFragmentManager()).putCategories(createCallback("onPutCategories"), userId, selectedCategoryIds);
            } else {
                ContentCache.setCategoriesPending(categoriesChanged);
                getActivity().finish();
            }
        }

        // The base handler runs for every item, Done included, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hide or show the done option depending on whether any categories are available.
        MenuItem doneItem = menu.findItem(R.id.menu_done);
        // noCategories starts false, so Done is visible before the first fetch returns.
        // onGetCategories invalidates the menu so that this runs again with the fetched state.
        doneItem.setVisible(!noCategories);
    }

    @CallbackKeep
    public void onPutCategories(DsApiResponse<DsApiCategories> response) {
        // A put is only sent when categoriesChanged is true. Because the flag is passed to
        // setCategoriesPending before it is reset, the cache receives true here. The refetch is
        // started before finish() is called.
        if (DsApiUtilities.hasResult(response)) {
            Toast.makeText(getContext(), R.string.success_subscription_updated, Toast.LENGTH_SHORT).show();
            ContentCache.setCategoriesPending(categoriesChanged);
            fetchCategories();
            categoriesChanged = false;
            getActivity().finish();
        } else {
            // A failed put offers fetchCategories as the retry action, not the put itself.
            handleErrors(true, null, createCallback("fetchCategories"), response.error);
        }
    }

    /**
     * Adapter over the top-level categories only. Each row shows its children inline, so
     * getItemCount counts only parents.
     */
    class CategoryAdapter extends RecyclerView.Adapter {
        /**
         * Minimum width for every subscription button. The first view holder created computes it
         * once, and all rows share it.
         */
        private int labelWidth;
        /**
         * Read once from ContentCache when the adapter is built; a later setCategories call does
         * not change this reference.
         */
        private List<DsApiCategory> categories = ContentCache.getCategories();

        /**
         * Seeds selectedCategoryIds from the server's isSubscribed flags for parents and one level
         * of children. Categories marked unsubscribed are removed, so an id left from an earlier
         * session for a listed category is dropped.
         */
        public CategoryAdapter() {
            // check, if the category is already subscribed, add the id to selected list
            if (categories != null) {
                for (DsApiCategory category : categories) {
                    updateSubscription(category, category.isSubscribed);
                    if (category.childCategories != null) {
                        for (DsApiCategory subCat : category.childCategories) {
                            updateSubscription(subCat, subCat.isSubscribed);
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // A null entry is skipped, and the holder keeps whatever an earlier bind left in it.
            DsApiCategory category = categories.get(pos);
            if (category != null) {
                viewHolder.bind(category);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            return new CategoryViewHolder(CategoryBindingBase.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        /**
         * Keeps the list free of duplicates. The id is a long, not an int, so List.remove(Object)
         * is chosen and the entry is removed by value rather than by index.
         */
        public void updateSubscription(DsApiCategory category, boolean checked) {
            if (checked) {
                if (!selectedCategoryIds.contains(category.id))
                    selectedCategoryIds.add(category.id);
            } else if (selectedCategoryIds.contains(category.id)) {
                selectedCategoryIds.remove(category.id);
            }
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private CategoryBindingBase binding;
            private List<DsApiCategory> subCategories;
            private List<SubCategoryItemBinding> subCategoryViews;

            public CategoryViewHolder(CategoryBindingBase binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Example: if the widest state label measures 88.6 px, labelWidth becomes 89 + 48
                // = 137. A null paint gives 0 + 48 = 48, which is above zero, so the width is not
                // measured again.
                if (labelWidth <= 0) {
                    labelWidth = measureMaxWidth(binding.subscriptionButton) + 48;
                }
            }

            public void bind(final DsApiCategory category) {
                // The button state comes from selectedCategoryIds, not from category.isSubscribed,
                // so toggles made before the row was recycled are kept.
                boolean isSubscribed = selectedCategoryIds.contains(category.id);
                binding.subscriptionButton.setIsSubscribed(isSubscribed);
                binding.subscriptionButton.setIsAssigned(category.isForced);
                binding.subscriptionButton.setMinWidth(labelWidth);
                binding.setCategory(category);
                binding.setSubscribed(isSubscribed);

                binding.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleDescription(view, category);
                    }
                });
                binding.subscriptionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any tap counts as a change, even one that returns the button to its
                        // starting state.
                        if (!categoriesChanged) {
                            categoriesChanged = true;
                        }
                        onSubscriptionToggled((SubscriptionButton) view, category);
                    }
                });

                // Holders are recycled, so the child rows from the previous bind are removed
                // before new ones are inflated straight into the container.
                binding.subCategoriesContainer.removeAllViews();
                // get the child categories
                subCategoryViews = new ArrayList<>(category.childCategories != null ? category.childCategories.size() : 0);
                subCategories = new ArrayList<>();
                if (category.childCategories != null) {
                    for (DsApiCategory subCategory : category.childCategories) {
                        final boolean isSubCategorySub = selectedCategoryIds.contains(subCategory.id);
                        SubCategoryItemBinding subBinding = SubCategoryItemBinding.inflate(LayoutInflater.from(getContext()), binding.subCategoriesContainer, true);
                        subBinding.subscriptionButton.setIsSubscribed(isSubCategorySub);
                        subBinding.subscriptionButton.setIsAssigned(subCategory.isForced);
                        subBinding.subscriptionButton.setMinWidth(labelWidth);
                        subBinding.setCategory(subCategory);
                        subBinding.setSubscribed(isSubCategorySub);
                        subBinding.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toggleDescription(view, subCategory);
                            }
                        });
                        subBinding.subscriptionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!categoriesChanged) {
                                    categoriesChanged = true;
                                }
                                onSubscriptionToggled((SubscriptionButton) view, subCategory);
                            }
                        });
                        subCategories.add(subCategory);
                        subCategoryViews.add(subBinding);
                    }
                }
            }

            private void toggleDescription(View view, DsApiCategory category) {
                TextView descriptionView;
                // The parent row's name view, or else a child row's.
                switch (view == binding.nameView ? 1 : 2) {
                    case 1:
                        String desc = category.description;
                        if (desc != null) {
                            descriptionView = binding.descriptionView;

                            descriptionView.setText(desc);
                            // Each tap on the name flips the description between GONE and VISIBLE,
                            // and any state other than GONE, INVISIBLE included, becomes GONE. A
                            // null description leaves the view untouched.
                            if (descriptionView.getVisibility() == View.GONE)
                                descriptionView.setVisibility(View.VISIBLE);
                            else {
                                descriptionView.setVisibility(View.GONE);
                            }
                        }
                        break;

                    case 2:
                        // The child's position in subCategories finds its row binding in
                        // subCategoryViews.
                        int index = SubscriptionTaskFragment.getOrCreate(getFragmentManager()).indexOfCategory(subCategories, category.id);
                        SubCategoryItemBinding subBinding = subCategoryViews.get(index);
                        String subDesc = category.description;
                        if (subDesc != null) {
                            descriptionView = subBinding.descriptionView;
                            descriptionView.setText(subDesc);
                            if (descriptionView.getVisibility() == View.GONE)
                                descriptionView.setVisibility(View.VISIBLE);
                            else {
                                descriptionView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }

            private void onSubscriptionToggled(SubscriptionButton subButton, DsApiCategory category) {
                Log.d("CategoryViewHolder", "updateSubscriptionState: \"" + subButton.getText() + "\": " + subButton);

                // The button is flipped first and its new state read back. The clicked button's
                // view id, not the category, picks the parent branch or the child branch.
                subButton.toggleSubscribed();
                boolean isSub = subButton.isSubscribed();
                int clickedId = subButton.getId();

                switch (clickedId) {
                    case R.id.subscription_state_parent:
                        binding.subscriptionButton.setIsSubscribed(isSub);
                        binding.setSubscribed(isSub);
                        // for all the subcategories, change the state, if the new state is sub, all changes to sub, if the new state is not sub
                        // then one unsub = all unsub
                        if (category.childCategories != null) {
                            // Indexes subCategoryViews by position in childCategories, relying on
                            // the same length and order that bind produced. Forced children keep
                            // their displayed state, while updateSubscription runs for every
                            // child.
                            for (int i = 0; i < category.childCategories.size(); i++) {
                                SubCategoryItemBinding subBinding = subCategoryViews.get(i);
                                DsApiCategory subCategory = subBinding.getCategory();
                                if (!subCategory.isForced) {
                                    subBinding.subscriptionButton.setIsSubscribed(isSub);
                                    subBinding.setSubscribed(isSub);
                                }
                                updateSubscription(subCategory, isSub);
                            }
                        }
                        break;

                    case R.id.subscription_state_sub:
                        // if the new state is not sub, change sub category to possible sub, change parent to possible sub, removing also parent
                        // from selectedCategoryIds
                        // get the id
                        int index = SubscriptionTaskFragment.getOrCreate(getFragmentManager()).indexOfCategory(subCategories, category.id);
                        SubCategoryItemBinding subBinding = subCategoryViews.get(index);
                        subBinding.subscriptionButton.setIsSubscribed(isSub);
                        subBinding.setSubscribed(isSub);
                        // check if the parent is sub
                        if (!isSub && binding.subscriptionButton.isSubscribed()) {
                            binding.subscriptionButton.setIsSubscribed(false);
                            binding.setSubscribed(false);
                            DsApiCategory parentCategory = SubscriptionTaskFragment.getOrCreate(getFragmentManager())
                                    .findCategoryById(categories, category.parentCategoryId);
                            if (parentCategory != null)
                                updateSubscription(parentCategory, false);
                        }
                        break;
                }

                // Finally records the clicked category itself, whether it is a parent or a child.
                updateSubscription(category, isSub);
            }

            /**
             * To get the maximum label width to normalize the buttons
             */
            private int measureMaxWidth(TextView v) {
                // Measures each label in R.array.subscription_state with the button's own paint
                // and returns the widest width, rounded. It returns 0 if the button has no paint.
                TextPaint textPaint = v.getPaint();
                if (textPaint == null) {
                    return 0;
                }
                float max = 0;
                String[] textArray = getResources().getStringArray(R.array.subscription_state);
                for (String str : textArray) {
                    float width = textPaint.measureText(str);
                    Log.d("CategoryViewHolder", "calcWidths: \"" + str + "\" width: " + width);
                    if (max < width) {
                        max = width;
                    }
                }
                return Math.round(max);
            }
        }
    }
}
