/*
 * Hosts the post submission flow and the fragments that make up its screens. onCreate chooses
 * between two flows. Users with edit permission, where the mobile setting allows it, get the
 * manager flow: post config is loaded first, then SubmitPostFragment is added. Everyone else gets
 * ImportPostHandler. BaseSubmitFragment subclasses move between screens by hiding and showing one
 * another by tag. Their submit menu items call submit(), which may ask for confirmation on a
 * cellular connection. submitPostData then collects the view model and the singleton caches into
 * one SubmitOperationCache submission. Success and failure come back through lifecycle-bound
 * observers that show a dialog, and the caches are cleared only when the activity finishes.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeHelper;
import com.garlevio.android.voicestorm.databinding.SimpleSubmitBinding;
import com.garlevio.android.voicestorm.databinding.ManagerSubmitListBinding;
import com.garlevio.android.voicestorm.player.MediaSource;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.ActivityTagProvider;
import com.garlevio.android.voicestorm.submit.cache.SubmitDraftCache;
import com.garlevio.android.voicestorm.submit.cache.ManagedCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.OpenCategoryCache;
import com.garlevio.android.voicestorm.submit.cache.SelectionCache;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.garlevio.dsapi.v1.type.DsApiPostTag;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class SubmitPostActivity extends BaseActivity implements MessageDialogFragment.ButtonCallback {
    /**
     * Static, so it is shared by every instance. It is set in onCreate and later read by
     * submitPostData and handlePostCreated to choose the manager or regular payload and log value.
     */
    private static boolean managerFlowEnabled = false;

    private String submissionId;
    private PostSubmitViewModel submitViewModel;
    private boolean hasActivityLink;

    /**
     * Returns the first visible submit fragment in fragment-manager order, or null if none is
     * visible, in which case back falls to the default handling.
     */
    private BaseSubmitFragment getVisibleSubmitFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            for (Fragment f : fm.getFragments()) {
                if (f.isVisible() && (f instanceof BaseSubmitFragment)) {
                    return (BaseSubmitFragment) f;
                }
            }
        }
        return null;
    }

    @CallbackKeep
    private void onFailed(String postId) {
        MediaPickerFragment.getOrAddInstance(getSupportFragmentManager())
                .submitPost(postId);
        finish();
    }

    /**
     * With no connection it only shows an alert and nothing is sent. On 3G or LTE it asks first,
     * and the yes button reaches submitPostData through onConfirmVideoUpload. Any other connection
     * type submits at once.
     */
    private void confirmUploadIfCellular() {
        DsApiEnums.LiveStreamConnectionType connectionType = ActivityTagProvider.getConnectionType(this);
        if (connectionType == null) {
            MessageDialogFragment.showAlert(this, getString(R.string.error_no_internet), false);
        } else if (connectionType == DsApiEnums.LiveStreamConnectionType._3G || connectionType == DsApiEnums.LiveStreamConnectionType.LTE) {
            showConfirmVideoUploadDialog(createCallback("onConfirmVideoUpload"));
        } else {
            submitPostData();
        }
    }

    private void handlePostFailed(SubmitPostUtils.SubmitOutcome outcome) {
        Callback callback = null;
        // When the response did not succeed there is no post id, so the dialog gets a null
        // callback and closing it leaves the activity open.
        if (outcome.response.success) {
            callback = createCallback("onFailed").setArgs(outcome.response.result.postId);
        }
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setTitle("Failed");
        builder.setMessage(ErrorMessages.getErrorMessages(getActivityContext(), null, "", outcome.errors));
        builder.setPositiveButton(R.string.ok);
        builder.setCallback(callback);
        builder.show(getSupportFragmentManager());
    }

    private void handlePostCreated(SubmitPostUtils.SubmitOutcome outcome) {
        DsApiPost post = outcome.response.result;
        ContentCache.cachePost(post);

        // The integration log records an empty type for manager-flow posts and "submitPost"
        // otherwise.
        String submitPostType = managerFlowEnabled ? "" : "submitPost";
        DsApiUtilities.postIntegrationLog("Creating Post", "articleId", post.postId, "submitPostType", submitPostType);

        showSuccessDialog(createCallback("onSuccess").setArgs(post.postId, post.postType));
        // Cleared after the success dialog is queued, so a later submission starts from an empty
        // operation state.
        SubmitOperationCache.getInstance().clear();
    }

    @CallbackKeep
    private void onSuccess(String postId, String postType, int ignore) {
        FragmentManager fm = getSupportFragmentManager();
        MediaSource mediaSource = submitViewModel.getMediaSource();
        // A video recorded or copied to a local file is deleted once the post exists.
        if (mediaSource instanceof MediaSource.FileVideoSource) {
            ((MediaSource.FileVideoSource) mediaSource).getFile().delete();
        }
        SubmitCategoriesFragment2 categoriesFragment = (SubmitCategoriesFragment2)fm.findFragmentByTag(SubmitCategoriesFragment2.FRAGMENT_TAG);
        if (categoriesFragment != null) {
            Boolean broadcastRequested = categoriesFragment.getFirstSwitchState();
            // A null switch state counts as not requested.
            if (broadcastRequested != null && broadcastRequested) {
                BundleBuilder builder = BundleBuilder.create(new String[0]);
                builder.putString("com.garlevio.android.voicestorm.PostId", postId);
                // Waits only for video posts that were submitted with media. For example, a Video
                // post with a media source gives true, while a Video post without one, or any
                // other post type, gives false.
                builder.putBoolean(BroadcastComposeHelper.WAIT_UNTIL_READY,
                        DsApiEnums.ArticleTypeEnum.Video.name().equals(postType)
                        && hasActivityLink);
                Bundle args = builder.build();
                NavigationHelper.openScreen(getActivityContext(), NavigationHelper.ScreenTarget.BroadcastCompose, args);
            }
        }
        finish();
    }

    public String getSubmissionId() {
        return submissionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips view-model creation and flow setup, so submitViewModel stays null
        // for this instance.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }

        submitViewModel = ViewModelProviders.of(this).get(PostSubmitViewModel.class);

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
        }
        tintToolbar();
        overridePendingTransition(R.anim.slide_up_enter, R.anim.still_exit);

        // Both the user's editPost permission and the mobile manager-content setting must be true.
        managerFlowEnabled = DsApiCurrentUser.getCurrent().getPermissions().editPost && DsApiSettings.getInstance().getSettings().getMobileSettings().enableMobileManagerContentCreation;
        if (managerFlowEnabled) {
            // The flow is chosen only after the post config loads: the first callback leads to the
            // manager flow and the second to the regular one.
            SubmitPostUtils.loadPostConfig(DsApiCurrentUser.getCurrent().getUserId(), this, createCallback("navigateToManagerFlow"), createCallback("navigateToRegularFlow"));
        } else {
            navigateToRegularFlow();
        }

        // Bound to the activity lifecycle, so results are delivered only while the activity is
        // active and the observers go away with it.
        SubmitOperationCache.getInstance().observeSuccess(getLifecycle(), this::handlePostCreated);
        SubmitOperationCache.getInstance().observeFailure(getLifecycle(), this::handlePostFailed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh id is made on every start, including a return from the background.
        submissionId = UUID.randomUUID().toString();
    }

    @CallbackKeep
    public void navigateToManagerFlow() {
        // Selected tags are dropped unless tagging is disabled, so each flow starts without tags
        // left from an earlier submission.
        if (SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            PostTagCache.getInstance().clear();
        }
        Fragment submitDraftFragment = new SubmitPostFragment();
        submitDraftFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, submitDraftFragment, SubmitPostFragment.FRAGMENT_TAG)
                .commit();
    }

    @CallbackKeep
    public void navigateToRegularFlow() {
        if (SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            PostTagCache.getInstance().clear();
        }
        // The regular flow also resets categories when categories are allowed or required.
        if (SubmitPostUtils.getCategoryMode() != DsApiEnums.AllowOrRequireEnum.Disabled) {
            CategoryCache.getInstance().reset();
        }
        ImportPostHandler importFragment = new ImportPostHandler();
        importFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, importFragment, ImportPostHandler.FRAGMENT_TAG)
                .commit();
    }

    @Override
    public void onBackPressed() {
        BaseSubmitFragment fragment = getVisibleSubmitFragment();
        if (fragment != null) {
            // The visible submit fragment decides whether back goes to an earlier screen or
            // finishes the activity.
            fragment.dismissOrFinish();
        } else {
            super.onBackPressed();
        }
    }

    @CallbackKeep
    public void onConfirmVideoUpload(int which) {
        // Any other button, such as no, cancels the upload.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            submitPostData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a finishing activity clears the shared caches; a configuration-change recreation
        // keeps them for the new instance.
        if (isFinishing()) {
            SubmitDraftCache.clear();
            SubmitOperationCache.clearAll();
            CategoryCache.getInstance().release();
            MediaCache.getInstance().clear();
            PostTagCache.getInstance().reset();
            // Null when onCreate left early to sign in again.
            if (submitViewModel != null) submitViewModel.resetSelections();
        }
    }

    public void submit() {
        // The cellular check applies only when there is media to upload; text-only posts go
        // straight to the payload.
        if (submitViewModel.getMediaSource() != null) {
            confirmUploadIfCellular();
        } else {
            submitPostData();
        }
    }

    public void submitPostData() {
        // initial data
        String title = submitViewModel.getPost().title;
        String description = submitViewModel.getPost().description;
        String content = submitViewModel.getPost().content;
        String creatorComments = submitViewModel.getPost().creatorComments;
        // A post is published only when sharing is enabled, and then only if publishing is also
        // enabled; otherwise it is false.
        Boolean isPublished = submitViewModel.getSharingEnabled().get() ?
                submitViewModel.getPublishEnabled().get() : false;
        Uri coverImageUri = submitViewModel.getCoverImageUri();
        Uri[] imageUris = submitViewModel.getImageUriArray();
        DsApiPostImport postImport = submitViewModel.getPostImport().get();

        // build - or reuse - tag and category collections that can be obtained from caches
        Collection<DsApiPostTag> tags = new ArrayList<DsApiPostTag>();
        Collection categories = null;
        List<Long> submitIds = null;
        Boolean allowComments = submitViewModel.getCommentsEnabled().get();
        Uri[] selectedUris = null;

        Bundle nonNullBundle = BaseActivity.nonNullBundle(getIntent().getExtras());
        // A missing extra gives null.
        Long activityId = (Long) nonNullBundle.get("com.garlevio.android.voicestorm.ActivityId");

        // load content file path
        MediaSource mediaSource = submitViewModel.getMediaSource();
        Uri mediaUri = null;
        // Recorded here so onSuccess can later decide whether the broadcast screen should wait for
        // the video.
        hasActivityLink = mediaSource != null;
        if (mediaSource != null) {
            mediaUri = mediaSource.getUri();
        }
        if (managerFlowEnabled) {
            // The array is sized from the cache and then filled by toArray. These are the images
            // chosen in ImagePickerFragment's done step.
            selectedUris = new Uri[MediaCache.getInstance().getUris().size()];
            selectedUris = MediaCache.getInstance().getUris().toArray(selectedUris);
            categories = new ArrayList<>();
            // Manager categories are the open and managed selections combined, both stored as
            // selected ids.
            categories.addAll((Collection) OpenCategoryCache.getInstance().getSelectedIds().getValue());
            categories.addAll((Collection) ManagedCategoryCache.getInstance().getSelectedIds().getValue());
            if (SubmitPostUtils.isUserTargetingEnabled()) {
                submitIds = new ArrayList<>();
                submitIds.addAll(SelectionCache.getInstance().getSelectedIds().getValue());
                // With user targeting, selected ids are sent and tags is null, so no tags are
                // sent.
                tags = null;
            } else {
                tags.addAll(PostTagCache.getInstance().getSelectedTags());
            }
        } else {
            // The regular flow merges any tags that came with the import with the tags the user
            // selected. selectedUris and submitIds stay null.
            if (postImport != null && postImport.tags != null) {
                tags.addAll(postImport.tags);
            }
            tags.addAll(PostTagCache.getInstance().getSelectedTags());
            categories = new ArrayList<>(CategoryCache.getInstance().getSelectedCategories());
        }

        // Submission is only queued here. The result comes back through the success and failure
        // observers registered in onCreate.
        SubmitOperationCache.getInstance().enqueueSubmission(
                managerFlowEnabled,
                title,
                description,
                content,
                creatorComments,
                isPublished,
                tags,
                categories,
                submitIds,
                postImport,
                activityId,
                coverImageUri,
                mediaUri,
                imageUris,
                selectedUris,
                allowComments);
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        int which = args.getInt(MessageDialogFragment.BUTTON_WHICH);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Same result as the cellular confirmation: only the positive button submits.
            submitPostData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Returning false for up lets the visible fragment's own handler act on it.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showSuccessDialog(Callback callback) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setTitle(SubmitPostUtils.getConfirmTitleRes());
        builder.setMessage(SubmitPostUtils.getSubmitConfirmMessage(getActivityContext()));
        builder.setPositiveButton(R.string.ok);
        builder.setCallback(callback);
        builder.show(getSupportFragmentManager());
    }

    public void showConfirmVideoUploadDialog(Callback callback) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setMessage(R.string.submit_post_confirm_video_upload);
        builder.setPositiveButton(R.string.yes);
        builder.setNegativeButton(R.string.no);
        builder.setCallback(callback);
        builder.show(getSupportFragmentManager());
    }

    /**
     * Base for every submit screen. It supplies the shared menu, title and back navigation, and
     * subclasses choose the menu item, title and back target.
     */
    public static class BaseSubmitFragment extends BaseFragment {

        /**
         * Describes the single menu item a screen shows and whether it is enabled;
         * onPrepareOptionsMenu applies it.
         */
        protected static class MenuState {
            //The menu item ID
            private @IdRes int menuItemId;

            //If the menu item is enabled, if so the text will be tinted white otherwise gray.
            private boolean enabled;

            public MenuState(@IdRes int menuItemId, boolean enabled) {
                this.menuItemId = menuItemId;
                this.enabled = enabled;
            }

            public @IdRes int getMenuItemId() { return this.menuItemId; }

            public boolean enabled() {
                return enabled;
            }
        }

        /**
         * Get the tag of the fragment to go back to.
         *
         * @return the tag, or null when back finishes the activity.
         */
        protected String getBackFragmentTag() {
            return null; // non-hierarchical page unless overridden
        }

        protected String getTitleOverride() {
            return null;
        }

        protected @StringRes int getTitleResId() {
            return 0;
        }

        /**
         * A non-null override wins over the resource title, and a resource id of 0 means no
         * resource. For example, id 0 with a null override gives a null title.
         */
        private String resolveTitle() {
            int stringId = getTitleResId();
            String title = ((stringId != 0) ? getString(stringId) : null);
            return (getTitleOverride() != null) ? getTitleOverride() : title;
        }

        // the menu item to show and whether it is enabled
        protected @NonNull MenuState createMenuState() {
            return new MenuState(0, false);
        }

        protected void dismissOrFinish() {
            String backFragmentTag = getBackFragmentTag();
            // A null or empty back tag means there is no earlier screen, so the whole activity
            // finishes.
            if (!TextUtils.isEmpty(backFragmentTag)) {
                showSubmitFragment(backFragmentTag, null);
            } else {
                getActivity().finish();
            }
        }

        protected void refreshOptionsMenu() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
        }

        /**
         * Throws IllegalStateException when the fragment is hosted by any other activity.
         */
        @NonNull SubmitPostActivity getSubmitActivity() {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof SubmitPostActivity) {
                return (SubmitPostActivity) fragmentActivity;
            } else {
                throw new IllegalStateException();
            }
        }

        protected void updateTitle() {
            getHostActivity().setTitle(resolveTitle());
        }

        /**
         * Sets up the action bar when this screen is shown again; the base shows the screen's
         * title.
         */
        protected void setupActionBar() {
            updateTitle();
        }

        protected void setTitleVisible(boolean visible) {
            if (visible) {
                getAppState().title.setVisibility(View.VISIBLE);
                getAppState().title.setGravity(Gravity.CENTER);
                getAppState().title.setText(resolveTitle());
                getAppState().title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                getAppState().title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                getAppState().title.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getHostActivity().hideKeyboard(null);
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_submit,menu);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            // Back navigation re-shows hidden fragments instead of recreating them, so the action
            // bar is set up again here.
            if (!hidden) {
                setupActionBar();
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_submit_submit:
                case R.id.menu_submit_post:
                case R.id.menu_manager_submit_post:
                    getSubmitActivity().submit();
                    // Refreshes the menu once the queued submission completes, so the menu item
                    // reflects the new state. Control then falls through to super.
                    SubmitOperationCache.getInstance().observeCompletion(getLifecycle(), outcome -> refreshOptionsMenu());
                    break;

                case android.R.id.home:
                case R.id.menu_submit_done:
                    dismissOrFinish();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            MenuState menuState = createMenuState();
            // Only the item whose id matches the menu state is visible, but the enabled flag is
            // applied to all items.
            for(int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setVisible(menuItem.getItemId() == menuState.getMenuItemId());
                menuItem.setEnabled(menuState.enabled());

                View actionView = menuItem.getActionView();
                if (actionView instanceof TextView) {
                    TextView textView = (TextView) actionView;
                    textView.setText(menuItem.getTitle());
                    if (menuItem.getItemId() == R.id.menu_manager_submit_post) {
                        textView.setTextColor(menuState.enabled() ? VoiceStormApp.getAccentColor() : getResources().getColor(R.color.primary_gray));
                    } else {
                        // Disabled items use white at about half alpha (0x80).
                        textView.setTextColor(menuState.enabled() ? Color.WHITE : 0x80ffffff);
                    }
                } else if (actionView instanceof ImageView) {
                    ImageView imageView = (ImageView) actionView;
                    // The icon is mutated before tinting so that other users of the same drawable
                    // keep their own tint.
                    Drawable drawable = menuItem.getIcon().mutate();
                    drawable.setTint(menuState.enabled() ? Color.WHITE : 0x80ffffff);
                    imageView.setImageDrawable(drawable);
                } else if (actionView instanceof ProgressBar) {
                    ProgressBar progressBar = (ProgressBar) actionView;
                    progressBar.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
                    progressBar.setProgressBackgroundTintList(ColorStateList.valueOf(VoiceStormApp.getAccentColor()));
                } else {
                    Log.w("BaseSubmitFragment", "onPrepareOptionsMenu: menu item " + i + " action view is wrong class: " + actionView);
                }
                actionView.setEnabled(menuState.enabled());
                // An action view consumes the click itself, so the click is sent back to
                // onOptionsItemSelected here.
                actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
            }
            super.onPrepareOptionsMenu(menu);
            getHostActivity().tintMenu();
        }

        protected void showSubmitFragment(String tag, SubmitPostUtils.Getter<? extends BaseSubmitFragment> getBackFragment) {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                // An existing fragment with this tag is shown again and keeps its state, while the
                // current one is only hidden.
                BaseSubmitFragment nextFragment = (BaseSubmitFragment) fm.findFragmentByTag(tag);
                if (nextFragment != null) {
                    FragmentTransaction fragmentTransaction = fm.beginTransaction().hide(this);
                    fragmentTransaction.show(nextFragment);
                    fragmentTransaction.commit();
                } else if (getBackFragment != null) {
                    BaseSubmitFragment getNextFragment = getBackFragment.get();
                    fm.beginTransaction()
                            .hide(this)
                            .add(R.id.container, getNextFragment, tag)
                            .commit();
                } else {
                    // With no existing fragment and no getter, nothing changes and the call is
                    // only logged.
                    Log.e(getClass().getSimpleName(), "showSubmitFragment: can't find or create fragment tag: " + tag);
                }
            }
        }
    }

    public static class SimpleSubmitFragment extends BaseSubmitFragment {
        protected SimpleSubmitBinding binding;

        @Override
        protected String getBackFragmentTag() {
            // Back always goes to the categories screen.
            return SubmitCategoriesFragment2.FRAGMENT_TAG;
        }

        @Override
        public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = SimpleSubmitBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }
    }

    public static class TitledSubmitFragment extends BaseSubmitFragment {
        protected ManagerSubmitListBinding binding;
        protected String title;

        @Override
        protected void onBecomeActive() {
            super.onBecomeActive();
            setTitleVisible(false);
        }

        @Override
        protected void setupActionBar() {
            super.setupActionBar();
            setTitleVisible(true);
        }

        @Override
        protected String getBackFragmentTag() {
            // The back tag from the arguments is also stored in the title field each time it is
            // read.
            title = getFragmentArgs().getString("BACK_FRAGMENT_TAG");
            return title;
        }

        @Override
        public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = ManagerSubmitListBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }
    }
}
