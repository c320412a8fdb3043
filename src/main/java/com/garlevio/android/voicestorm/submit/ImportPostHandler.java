/*
 * Runs the first step of post submission, where the user types text, pastes a link to import, or
 * attaches an image or video; the menu action then copies the gathered fields into the shared
 * PostSubmitViewModel. Text-change and editor-action handlers detect a link and call startImport,
 * which asks PostImportCache to import it. The cache observer registered in onCreate passes each
 * response to handleImportResponse, which fills the title, the note and the candidate-image pager.
 * Picked media goes from dialog branches through MediaPickerFragment callbacks into loadImage or
 * loadVideo, and videos that need it are compressed through ConnectionMonitor, whose listener is
 * registered only between onStart and onStop. The methods share the view model's step index,
 * display mode and busy flag, plus the fullTitle field, and dialog results come back to the
 * @CallbackKeep methods named by the strings given to createCallback.
 */
package com.garlevio.android.voicestorm.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.databinding.FragmentSubmitPostBinding;
import com.garlevio.android.voicestorm.player.ConnectionMonitor;
import com.garlevio.android.voicestorm.player.MediaMetadataHelper;
import com.garlevio.android.voicestorm.player.MediaSource;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperation;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
import com.garlevio.android.voicestorm.submit.cache.CategoryCache;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.android.voicestorm.viewpost.FullscreenImageActivity;
import com.garlevio.android.voicestorm.viewpost.FullscreenVideoActivity;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles URL import, and includes UI and logic to handle entering an image, video, or link to a page to scrape content
 * from.
 */
public class ImportPostHandler extends SubmitPostActivity.BaseSubmitFragment implements ConnectionMonitor.CompressionListener {

    /**
     * Public tag string built from this class's name.
     */
    public static final String FRAGMENT_TAG = ImportPostHandler.class.getName() + ".FRAGMENT_TAG";

    // Longest imported title that is shown without truncation.
    private static final int TITLE_MAX_LENGTH_IMPORT = 80;

    /**
     * Assigned in onCreateView; isLinkEmpty is the only method that checks it for null, and every
     * other method assumes the view already exists.
     */
    private FragmentSubmitPostBinding binding;
    /**
     * Taken from the activity's ViewModel store in onCreate, so it outlives this fragment's view
     * and holds the step index, display mode, busy flag, imported post and media source.
     */
    private PostSubmitViewModel viewModel;
    /**
     * Scale from source pixels to view pixels for candidate images; applyImport sets it and
     * createCandidateView reads it, so it must be set before the pager rebuilds its pages.
     */
    private float thumbnailScale;
    /**
     * Untruncated title kept while linkEdit shows a truncated caption; null when no truncation is
     * in effect.
     */
    private CharSequence fullTitle;
    /**
     * Uri of the image last loaded successfully by loadImage; clearMedia clears it and
     * onSaveInstanceState saves it.
     */
    private Uri imageUri;
    /**
     * Compression progress in percent, set by the ConnectionMonitor callbacks and exposed through
     * getProgress.
     */
    ObservableInt progress = new ObservableInt(0);

    /**
     * Returns the screen to step 0 and drops the imported post, tags, title and link, but keeps
     * the note by moving it into titleEdit.
     */
    private void resetImportState() {
        // Start over.
        viewModel.getStepIndex().set(0);
        viewModel.setBusy(false);
        viewModel.getSharingEnabled().set(true);
        viewModel.getPostImport().set(null);
        fullTitle = null;
        // Clears the tag cache, which createMenuState consults when it chooses between the next
        // and submit actions.
        PostTagCache.getInstance().setTags((List) null);

        // Reset link edit
        binding.linkEdit.setText(null);
        binding.linkEdit.requestFocus();

        // Reset description.
        binding.bodyEdit.setText(null);

        // Runs after step 0 is set, so the hint matches that step; with postImport now null,
        // refreshPagerAdapter leaves the pager with no pages.
        setDescriptionHint(getDescriptionHint());
        refreshPagerAdapter();
        // Focus is read after the resets, so it is normally linkEdit from the requestFocus above.
        final View focusedView = binding.getRoot().findFocus();
        if (focusedView instanceof AppCompatEditText) {
            getHostActivity().showKeyboard(focusedView);
        }

        // Update the caption, so that it is not lost.
        String caption = binding.tagEdit.getText().toString().trim();
        // Carries the note text from tagEdit into titleEdit, the edit that setDescriptionHint just
        // made visible; showNoteEditor copies in the opposite direction.
        binding.titleEdit.setText(caption);
    }

    /**
     * Shown when the description, not counting a URL that has been moved out of it, exceeds 250
     * characters; nothing is changed, so the user has to shorten the text.
     */
    private void showDescriptionTooLongError() {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setTitle(R.string.submit_import_error_description_too_long_title);
        builder.setMessage(R.string.submit_import_error_description_too_long_message);
        builder.setPositiveButton(R.string.ok);
        builder.show(getFragmentManager());
    }

    /**
     * Switches to the single-edit layout: titleEdit is visible and bodyEdit and tagEdit are
     * hidden, and the hint comes from buildGuidelineText for the given string resource.
     */
    private void setDescriptionHint(final int resource) {
        // Edit views.
        binding.bodyEdit.setVisibility(View.GONE);
        binding.tagEdit.setVisibility(View.GONE);
        binding.titleEdit.setVisibility(View.VISIBLE);

        SpannableString sp = viewModel.buildGuidelineText(resource, getContext());
        binding.titleEdit.setHint(sp);
    }

    /**
     * Returns the URL of the candidate image on the current pager page. It does so only while the
     * busy flag is set, which handleImportResponse sets after a successful import and clearBusy
     * clears when the user removes the image. Otherwise null, and also null when there is no
     * import, no candidates, an out-of-range page or an empty URL.
     */
    @Nullable
    private Uri getCandidateImageUri() {
        if (!viewModel.getBusy().get()) {
            return null;
        }

        DsApiPostImport postImport = getImportData();
        if (postImport == null) {
            return null;
        }

        if ((postImport.candidateImages == null) || (postImport.candidateImages.isEmpty())) {
            return null;
        }

        // The pager position indexes candidateImages directly; this holds because the adapter
        // builds its pages from the same list that applyImport has sorted.
        int index = binding.mediaPager.getCurrentItem();
        if ((index >= 0) && (index < postImport.candidateImages.size())) {
            DsApiPostCandidateImage candidateImage = postImport.candidateImages.get(index);
            if (!TextUtils.isEmpty(candidateImage.url)) {
                Uri uri = Uri.parse(candidateImage.url);
                if (uri != null) {
                    return uri;
                }
            }
        }

        return null;
    }

    /**
     * Refreshes the options menu on each empty/non-empty change, because createMenuState enables
     * its action by whether linkEdit is empty.
     */
    private void onTextEdited(boolean textIsEmpty) {
        refreshOptionsMenu();
    }

    /**
     * When an import exists, its description, which may be null, is used in place of whatever
     * titleEdit holds.
     */
    private String getDescriptionText() {
        DsApiPostImport postImport = getImportData();
        if (postImport != null) {
            return postImport.description;
        }
        return binding.titleEdit.getText().toString();
    }

    /**
     * The description-or-link hint applies only on step 0 with no media attached (display mode 0);
     * in any other state the plain description hint is used.
     */
    private int getDescriptionHint() {
        if ((viewModel.getStepIndex().get() == 0) && (viewModel.getDisplayMode().get() == 0)) {
            return R.string.submit_edit_description_or_link_hint;
        } else {
            return R.string.submit_edit_description_hint;
        }
    }

    /**
     * @return The image URI to use when posting.
     */
    private Uri resolveImageUri() {
        // An image picked from an import's candidates takes precedence over an image the user
        // attached; either one may be null.
        Uri candidateUri = getCandidateImageUri();
        if (candidateUri != null) {
            return candidateUri;
        }
        return imageUri;
    }

    /**
     * Cast of the import stored in the view model; null until applyImport runs and again after
     * resetImportState.
     */
    private DsApiPostImport getImportData() {
        return (DsApiPostImport) viewModel.getPostImport().get();
    }

    /**
     * The note is read from tagEdit, the field that showNoteEditor reveals.
     */
    private String getNoteText() {
        return binding.tagEdit.getText().toString();
    }

    /**
     * @return The trimmed link text.
     */
    private String getLinkText() {
        // The link is read from bodyEdit and trimmed, so a trailing space typed to trigger
        // onLinkTextChanged is not part of the URL.
        return binding.bodyEdit.getText().toString().trim();
    }


    /**
     * @return Text as it should exist in the API.
     */
    private String getTitleText() {
        // An imported over-length title keeps its full text while the edit shows a truncated one.
        DsApiPostImport dapi = getImportData();
        // Example: when a 120-character imported title is unfocused, linkEdit holds the truncated
        // caption, so the stored fullTitle is returned instead. While linkEdit has focus it
        // already holds the full text, and titles of 80 characters or fewer take the default
        // branch.
        if ((null != dapi) && (!TextUtils.isEmpty(dapi.title)) && ((TITLE_MAX_LENGTH_IMPORT) < dapi.title.length())) {
            if (binding.linkEdit.hasFocus() || TextUtils.isEmpty(fullTitle)) {
                final String origText = binding.linkEdit.getText().toString();
                return origText;
            } else {
                return fullTitle.toString();
            }
        } else {
            // Default case
            final String origText = binding.linkEdit.getText().toString();
            return origText;
        }
    }

    /**
     * The web-URL pattern from PatternsCompat that Android uses for autolinking;
     * onTextChangedForLinks uses it to find a URL inside the description text.
     */
    private static Pattern getUrlPattern() {
        return PatternsCompat.AUTOLINK_WEB_URL;
    }

    /**
     * Clearing busy stops getCandidateImageUri from returning the pager image, so resolveImageUri
     * falls back to imageUri.
     */
    private void clearBusy() {
        viewModel.setBusy(false);
    }

    /**
     * While a submission is in progress, returns the progress item's state. Otherwise the action
     * is enabled only if linkEdit has text and no video is being compressed. It is the submit
     * action when whoEnabled is off, documents cannot be used and there are no tags or categories;
     * in any other case it is the next action.
     */
    @NonNull
    @Override
    protected MenuState createMenuState() {
        SubmitOperation.OperationState state = SubmitOperationCache.getInstance().getState();
        if (state == SubmitOperation.OperationState.OpStarted) {
            return new MenuState(R.id.menu_submit_progress, true);
        }

        boolean enabled = (!isLinkEmpty()) && (!ConnectionMonitor.getInstance().isCompressing());

        // Submit directly when there is nothing further to choose.
        boolean sendFromNext = (!viewModel.getWhoEnabled().get()) && (!viewModel.canUseDocuments()) && (!PostTagCache.getInstance().hasTags()) && (!CategoryCache.getInstance().hasCategories());
        if (sendFromNext) {
            return new MenuState(SubmitPostUtils.getSubmitMenuId(), enabled);
        } else {
            return new MenuState(R.id.menu_submit_next, enabled);
        }
    }

    /**
     * Treats a missing binding as empty, so the menu state can be computed when no view exists.
     */
    private boolean isLinkEmpty() {
        return (null == binding) || (binding.linkEdit.length() == 0);
    }

    /**
     * Result of showResizeDialog, with the picked uri bound as the first argument. Only the
     * positive button resizes, using the same 5242880 limit that onPickImage checks, and the
     * resized result goes to onResizeImage.
     */
    @CallbackKeep
    private void onConfirmImageResize(Uri imageUri, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MediaPickerFragment f = MediaPickerFragment.getOrAddInstance(getFragmentManager());
            f.resizeImage(imageUri, 5242880, createCallback("onResizeImage"));
        }
    }

    /**
     * Dismissal callback for the compression and size alerts, so closing one of them finishes the
     * whole activity.
     */
    @CallbackKeep
    private void onErrorDismissed(Bundle result) {
        final Activity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }

    /**
     * showImportError binds the duplicate id as the first argument. The negative button is added
     * only when that id was found, and pressing it opens the existing post with SubmitPost
     * recorded as its up target.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    @CallbackKeep
    private void onErrorImportLink(String duplicatePostId, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                if (!TextUtils.isEmpty(duplicatePostId)) {
                    // Transition to the duplicate post.
                    BundleBuilder builder = BundleBuilder.create(new String[0]);
                    builder.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.SubmitPost.name());
                    builder.put("com.garlevio.android.voicestorm.PostId", duplicatePostId);
                    Bundle b = builder.build();
                    NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.ViewPostFull, b);
                }
                break;
            }

            // resetImportState also clears linkEdit and bodyEdit and returns focus to linkEdit.
            case DialogInterface.BUTTON_POSITIVE: {
                // Users must reset to try again.
                resetImportState();
                break;
            }
        }
    }

    /**
     * Result of choosing or capturing an image; any result other than RESULT_OK is ignored. Files
     * over 5242880 bytes ask the user before resizing, and smaller ones still go through
     * resizeImage with the same limit, posted to the root view's queue. Both paths end in
     * onResizeImage and then loadImage.
     */
    @CallbackKeep
    private void onPickImage(int resultCode, Uri imageUri) {
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                final long size = FileUtils.getFileSize(getContext(), imageUri);
                if (5242880L < size) {
                    // setArgs binds the uri, so the dialog callback receives it ahead of the
                    // button id.
                    final Callback cb = createCallback("onConfirmImageResize").setArgs(new Object[]{imageUri});
                    showResizeDialog(cb);
                } else {
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            MediaPickerFragment f = MediaPickerFragment.getOrAddInstance(getFragmentManager());
                            f.resizeImage(imageUri, 5242880, createCallback("onResizeImage"));
                        }
                    });
                }
            } else {
                MessageDialogFragment.showAlert(getActivity(), ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_image), true);
            }
        }
    }

    /**
     * Branch ids 4 and 5 are the ones showImagePickerDialog adds; onAddImageClicked calls branch 4
     * directly on devices without a camera.
     */
    @CallbackKeep
    private void onPickImageBranch(int branchId) {
        MediaPickerFragment f = MediaPickerFragment.getOrAddInstance(getFragmentManager());
        FragmentCallback callback = createCallback("onPickImage");
        switch (branchId) {
            case 4: { // R.string.pick_image_choose_image
                f.pickImage(callback);
                break;
            }

            case 5: { // R.string.pick_image_take_photo
                // Capture uses the same 5242880 value as the picked-image check.
                f.captureImageLimited(false, 5242880, callback);
                break;
            }

            default: {
                Log.e("SubmitPostFragment", "onPickImageBranch: unknown branch ID: " + branchId);
                break;
            }
        }
    }

    /**
     * The ids come from showImportOptions; 0, the cancel branch, matches neither case and does
     * nothing.
     */
    @CallbackKeep
    private void onPickImportImagesAction(int which) {
        switch (which) {
            case 1: { // Remove image.
                clearBusy();
                break;
            }

            case 2: { // Remove post: start over.
                resetImportState();
                break;
            }
        }
    }

    /**
     * Videos longer than 241000 ms are refused with a message, and accepted ones go to loadVideo.
     * Example: a 250000 ms clip is refused and a 240000 ms clip loads. A missing uri or metadata
     * helper shows a load error.
     */
    @CallbackKeep
    private void onPickVideo(int resultCode, Uri imageUri, MediaMetadataHelper helper) {
        if (resultCode == Activity.RESULT_OK) {
            if ((imageUri != null) && (helper != null)) {
                final long videoDuration = helper.getDurationMs();
                Log.w("SubmitPostFragment", "VideoDuration (ms): " + videoDuration + ", max: 241000");
                if (241000L < videoDuration) {
                    MessageDialogFragment.showMessage(getActivity(), getString(R.string.submit_post_error_video_duration_exceeded), false);
                } else {
                    loadVideo(imageUri, helper);
                }
            } else {
                MessageDialogFragment.showAlert(getActivity(), ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_video), true);
            }
        }
    }

    /**
     * Branch ids 6 and 7 are the ones showVideoPickerDialog adds; onAddVideoClicked calls branch 6
     * directly on devices without a camera.
     */
    @CallbackKeep
    private void onPickVideoBranch(int branchId) {
        MediaPickerFragment f = MediaPickerFragment.getOrAddInstance(getFragmentManager());
        FragmentCallback callback = createCallback("onPickVideo");
        switch (branchId) {
            case 6: { // R.string.pick_image_choose_video
                f.pickVideo(callback);
                break;
            }

            case 7: { // R.string.pick_image_record_video
                f.captureVideo(callback);
                break;
            }

            default: {
                Log.e("SubmitPostFragment", "onPickVideoBranch: unknown branch ID: " + branchId);
                break;
            }
        }
    }

    /**
     * Answer to showDuplicateWarning: the negative Cancel discards the import, and Continue leaves
     * it in place.
     */
    @CallbackKeep
    private void onPotentialDuplicateDialog(int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Start over.
            resetImportState();
        }
    }

    /**
     * Last step of both image paths in onPickImage.
     */
    @CallbackKeep
    private void onResizeImage(Uri imageUri) {
        loadImage(imageUri);
    }

    /**
     * The branch ids added here must match the cases in onPickImageBranch.
     */
    private void showImagePickerDialog() {
        BranchDialog.Builder bb = BranchDialog.newBuilder();
        bb.setTitleRes(R.string.submit_post_pick_image_title);
        bb.addBranch(R.string.pick_image_choose_image, 4);
        bb.addBranch(R.string.pick_image_take_photo, 5);
        bb.setCallback(createCallback("onPickImageBranch"));
        bb.show(getFragmentManager());
    }

    /**
     * The branch ids added here must match the cases in onPickVideoBranch.
     */
    private void showVideoPickerDialog() {
        BranchDialog.Builder bb = BranchDialog.newBuilder();
        bb.setTitleRes(R.string.submit_post_dialog_video);
        bb.addBranch(R.string.pick_image_choose_video, 6);
        bb.addBranch(R.string.pick_image_record_video, 7);
        bb.setCallback(createCallback("onPickVideoBranch"));
        bb.show(getFragmentManager());
    }

    /**
     * Setting the same adapter again makes the ViewPager drop its pages and rebuild them from the
     * current import data. The offscreen limit keeps every page alive: 4 candidates give a limit
     * of 3, and 0 or 1 candidates give 1.
     */
    private void refreshPagerAdapter() {
        final PagerAdapter adapter = binding.mediaPager.getAdapter();
        binding.mediaPager.setAdapter(adapter);
        if (adapter != null) {
            // Keep all pages alive.
            binding.mediaPager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        }
    }

    /**
     * Shows the candidate images of the imported post.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * The count follows the current import and drops to 0 after resetImportState, so
         * refreshPagerAdapter has to follow any change to the import.
         */
        @Override
        public int getCount() {
            DsApiPostImport postImport = getImportData();
            if ((postImport != null) && (postImport.candidateImages != null)) {
                return postImport.candidateImages.size();
            } else {
                return 0;
            }
        }

        /**
         * Relies on getCount being non-zero only when an import with candidates exists. A long
         * press on a page offers to remove the image or the whole imported post.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final DsApiPostImport importData = getImportData();

            DsApiPostCandidateImage candidateImage = importData.candidateImages.get(position);
            final View view = createCandidateView(container, position, candidateImage);
            view.setOnLongClickListener(v -> {
                showImportOptions(importData.getPostType());
                return true;
            });
            return view;
        }

        /**
         * Each page object is its own view, so removal goes by view identity, as isViewFromObject
         * checks.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Used before picking media, so the hint no longer invites a link.
     */
    private void showDefaultHint() {
        setDescriptionHint(R.string.submit_edit_description_hint);
    }

    /**
     * Reverse of setDescriptionHint: hides titleEdit, shows bodyEdit and tagEdit, and copies the
     * trimmed titleEdit text into tagEdit. The note hint is used only when the user's default
     * settings show creator comments; otherwise resource 0 goes to buildGuidelineText.
     */
    private void showNoteEditor() {
        binding.titleEdit.setVisibility(View.GONE);
        binding.bodyEdit.setVisibility(View.VISIBLE);
        binding.tagEdit.setVisibility(View.VISIBLE);

        final int hintResId = DsApiCurrentUser.getInstance().getSettings().defaults.defaultPostShowCreatorComments
                ? R.string.submit_edit_note_hint
                : 0;
        SpannableString sp = viewModel.buildGuidelineText(hintResId, getContext());
        binding.tagEdit.setHint(sp);

        String caption = binding.titleEdit.getText().toString().trim();
        binding.tagEdit.setText(caption);
    }

    /**
     * onCreateView gives the binding this fragment as its editor view model, which makes this
     * counter available to the layout.
     */
    public ObservableInt getProgress() {
        return progress;
    }

    /**
     * @return The title hint, with the "required" part in italics.
     */
    public CharSequence getTitleHint() {
        // pushSpan and popSpan bracket the required suffix, so only that part is italic.
        TextBuilder builder = new TextBuilder();
        builder.append(getString(R.string.submit_edit_title_hint));
        builder.pushSpan(new StyleSpan(Typeface.ITALIC));
        builder.append(getString(R.string.submit_edit_title_hint_required));
        builder.popSpan();
        return builder.build();
    }

    /**
     * Called when the user clicks the small mediaImage.
     */
    public void onClickAttachedMedia() {
        // Display mode 2 is set by loadVideoSource and mode 1 by loadImage; in mode 0 a click does
        // nothing. A video opens fullscreen with its URL or file path, chosen by source type, and
        // fullscreen exit disabled.
        if (viewModel.getDisplayMode().get() == 2) {
            if (viewModel.getMediaSource() == null) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
                return;
            }
            Intent i = new Intent(getContext(), FullscreenVideoActivity.class);
            Bundle bundle = new Bundle();
            final MediaSource videoSource = viewModel.getMediaSource();
            if (videoSource instanceof MediaSource.UrlVideoSource) {
                bundle.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
            } else if (videoSource instanceof MediaSource.FileVideoSource) {
                bundle.putString("com.garlevio.android.voicestorm.VideoPath", ((MediaSource.FileVideoSource) videoSource).getFile().getAbsolutePath());
            }

            bundle.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);

            i.putExtras(bundle);
            startActivity(i);
        } else if (viewModel.getDisplayMode().get() == 1) {
            if (imageUri == null) {
                Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
                return;
            }

            Intent i = new Intent(getContext(), FullscreenImageActivity.class);
            i.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
            startActivity(i);
        }
    }

    /**
     * Public wrapper around resetImportState.
     */
    public void onResetImport() {
        resetImportState();
    }

    /**
     * The camera feature decides whether the user sees the choose-or-take-photo dialog or goes
     * straight to the gallery branch.
     */
    public void onAddImageClicked() {
        showDefaultHint();
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showImagePickerDialog();
        } else {
            onPickImageBranch(4);
        }
    }

    /**
     * The 250-character limit on titleEdit is checked only before step 1. Example: 260 characters
     * on step 0 show the error and nothing else happens. Otherwise, an empty bodyEdit opens the
     * note editor with no text to copy.
     */
    public void validateDescription() {
        if ((viewModel.getStepIndex().get() < 1) &&
                (250 < binding.titleEdit.length())) {
            showDescriptionTooLongError();
        } else {
            final boolean noDescription = TextUtils.isEmpty(binding.bodyEdit.getText().toString());
            if (noDescription) {
                openNoteEditor(null);
            }
        }
    }

    /**
     * Same choice as onAddImageClicked, for choosing or recording a video.
     */
    public void onAddVideoClicked() {
        showDefaultHint();
        if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            showVideoPickerDialog();
        } else {
            onPickVideoBranch(6);
        }
    }

    // Names the import form binding uses for members of this class.

    /** Same as showPreviousImage. */
    public void onPreviousImageClick() {
        showPreviousImage();
    }

    /** Same as showNextImage. */
    public void onNextImageClick() {
        showNextImage();
    }

    /** Same as onTitleFocusChanged. */
    public void onTitleFocusChange(View v, boolean hasFocus) {
        onTitleFocusChanged(v, hasFocus);
    }

    /** Same as onDescriptionFocusChanged (the body is the description). */
    public void onBodyFocusChange(View v, boolean hasFocus) {
        onDescriptionFocusChanged(v, hasFocus);
    }

    /**
     * Moves back one page and does nothing on the first page.
     */
    public void showPreviousImage() {
        binding.mediaPager.getAdapter().getCount();
        int pos = binding.mediaPager.getCurrentItem() - 1;
        if (pos >= 0) {
            binding.mediaPager.setCurrentItem(pos);
        }
    }

    /**
     * Example: with 3 pages and page 2 current, pos 3 exceeds maxIndex 2, so the pager stays; with
     * no pages maxIndex is -1 and the pager never moves.
     */
    public void showNextImage() {
        final PagerAdapter adapter = binding.mediaPager.getAdapter();
        final int imageCount = adapter.getCount();
        final int maxIndex = imageCount - 1;
        int pos = binding.mediaPager.getCurrentItem() + 1;
        if (pos <= maxIndex) {
            binding.mediaPager.setCurrentItem(pos);
        }
    }

    /**
     * Called when the user clicks the clear media button.
     */
    public void clearMedia() {
        // Returns to step 0 with no media attached, then cancels any compression tied to this
        // submission id.
        viewModel.getStepIndex().set(0);
        viewModel.getDisplayMode().set(0);
        imageUri = null;
        viewModel.setMediaSource((MediaSource) null);
        refreshOptionsMenu();
        setDescriptionHint(getDescriptionHint());
        ConnectionMonitor.getInstance().cancel(getSubmitActivity().getSubmissionId());
    }

    /**
     * Sets up observers bound to the fragment lifecycle. Tag and category changes refresh the
     * menu, because createMenuState depends on them, and import responses from PostImportCache go
     * to handleImportResponse. The display mode starts at 0, which means no media.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ab = getHostActivity().getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_cross);
        }

        // Activity scope means every fragment of the activity that asks for PostSubmitViewModel
        // gets this same instance.
        viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
        viewModel.getDisplayMode().set(0);

        PostTagCache.getInstance().observeTags(getLifecycle(), data -> refreshOptionsMenu());

        final CategoryCache categoryCache = CategoryCache.getInstance();
        categoryCache.observeCategories(getLifecycle(), data -> refreshOptionsMenu());

        PostImportCache.getInstance().observe(getLifecycle(), response -> handleImportResponse(response));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout receives this fragment and the view model, and the public click, focus and
        // text-change methods here are the handlers made available to it.
        binding = FragmentSubmitPostBinding.inflate(inflater, container, false);
        binding.setEditorViewModel(this);
        binding.setPostViewModel(viewModel);

        // A new adapter for each view; its pages come from the import data held in the view model.
        binding.mediaPager.setAdapter(new ImagePagerAdapter());

        // Request link focus each time.
        binding.linkEdit.requestFocus();
        setDescriptionHint(getDescriptionHint());

        // Media is restored after the binding exists, because the loaders write into its views.
        restoreState(savedInstanceState);

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both kinds of action first copy title, description, image and note into the view model;
        // next then shows the categories fragment, and every case reaches
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.menu_submit_next: {
                viewModel.fillPostFields(getTitleText(), getDescriptionText(), resolveImageUri(), getNoteText());
                showSubmitFragment(SubmitCategoriesFragment2.FRAGMENT_TAG, () -> new SubmitCategoriesFragment2());
                break;
            }

            case R.id.menu_submit_post:
            case R.id.menu_submit_submit: {
                viewModel.fillPostFields(getTitleText(), getDescriptionText(), resolveImageUri(), getNoteText());
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves only the media: a video's URL or file path, and the image uri. The imported post is
     * not saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (viewModel.getMediaSource() != null) {
            final MediaSource videoSource = viewModel.getMediaSource();
            if (videoSource instanceof MediaSource.UrlVideoSource) {
                outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", ((MediaSource.UrlVideoSource) videoSource).getUri());
            } else if (videoSource instanceof MediaSource.FileVideoSource) {
                outState.putString("com.garlevio.android.voicestorm.VideoPath", ((MediaSource.FileVideoSource) videoSource).getFile().getAbsolutePath());
            }
        }

        if (imageUri != null) {
            outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for compression callbacks while the fragment is started; onStop removes the
        // registration.
        ConnectionMonitor.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ConnectionMonitor.getInstance().removeListener(this);
    }

    /**
     * Swaps between the full and the truncated title as linkEdit gains and loses focus, but only
     * for imports whose title exceeds 80 characters. On focus, the saved fullTitle, or failing
     * that the import title, is shown in full. On leaving, text over 80 characters is kept in
     * fullTitle and replaced by the truncated format of its first 80 characters, and shorter text
     * clears fullTitle.
     */
    public void onTitleFocusChanged(View v, boolean hasFocus) {
        final DsApiPostImport postImport = getImportData();
        if ((null != postImport) && (!TextUtils.isEmpty(postImport.title)) && ((TITLE_MAX_LENGTH_IMPORT) < postImport.title.length())) {
            // Import requires special handling.
            if (hasFocus) {
                if (TextUtils.isEmpty(fullTitle)) {
                    fullTitle = postImport.title;
                }
                binding.linkEdit.setText(fullTitle);
            } else {
                if ((TITLE_MAX_LENGTH_IMPORT) < binding.linkEdit.length()) {
                    fullTitle = binding.linkEdit.getText();
                    CharSequence text = fullTitle.subSequence(0, TITLE_MAX_LENGTH_IMPORT);
                    String caption = getString(R.string.submit_import_truncated_title_format, text);
                    binding.linkEdit.setText(caption);
                } else {
                    fullTitle = null;
                }
            }
        }
    }

    /**
     * Refreshes the menu only when isEmptyTransition reports that the whole text went from empty
     * to non-empty or back.
     */
    public void onEmptyTextChanged(CharSequence s, int start, int before, int count) {
        // The array receives whether the text is now empty.
        boolean[] textIsEmpty = new boolean[1];
        if (isEmptyTransition(s, start, before, count, textIsEmpty)) {
            onTextEdited(textIsEmpty[0]);
        }
    }

    @Override
    public void onCompressVideoProgress(int percentageComplete) {
        // Percent reported by ConnectionMonitor while it compresses.
        progress.set(percentageComplete);
    }

    /**
     * On success, moves to step 3, sets busy so a candidate image is used, opens the note editor
     * and applies the import. On failure, moves to step 1 and, when the host activity does not
     * handle the API error itself, shows the import error dialog. The cache is cleared after
     * either outcome.
     */
    private void handleImportResponse(DsApiResponse<DsApiPostImport> response) {
        if (DsApiUtilities.hasResult(response)) {
            viewModel.getStepIndex().set(3);
            viewModel.setBusy(true);

            showNoteEditor();
            applyImport(response.result);
        } else {
            viewModel.getStepIndex().set(1);

            if (!getHostActivity().handleApiErrors(false, null, null, response.error)) {
                showImportError(response, createCallback("onErrorImportLink"));
            }
        }
        PostImportCache.getInstance().clear();
    }

    /**
     * A saved video URL takes precedence over a saved video path, and the image is restored
     * independently of either. A path whose file no longer exists is logged and skipped, and a
     * restored URL video gets a null metadata helper.
     */
    private void restoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
                Uri videoUri = (Uri) savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
                if (videoUri != null) {
                    loadVideo(videoUri, null);
                }
            } else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
                String videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        loadVideoFile(file);
                    } else {
                        Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + file);
                    }
                }
            }
            if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
                Uri imageUri = (Uri) savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                if (imageUri != null) {
                    loadImage(imageUri);
                }
            }
        }
    }

    /**
     * Acts only with no media attached (mode 0). It imports when a single whitespace character is
     * typed or the text grows by more than one character at once, as in a paste. Example: pasting
     * a 20-character URL gives count 20 and before 0, so it triggers; typing one letter gives
     * count minus before of 1, so it does not.
     */
    public void onLinkTextChanged(CharSequence s, int start, int before, int count) {
        if (viewModel.getDisplayMode().get() != 0) {
            return;
        }
        if (((1 == count) && (Character.isWhitespace(s.charAt(start)))) || (1 < (count - before))) {
            final String url = binding.bodyEdit.getText().toString().trim();
            final boolean isLink = SubmitPostUtils.isValidUrl(url);
            // The text is coloured as a link only when it passes isValidUrl, the same check
            // startImport applies.
            binding.bodyEdit.setTextColor(ContextCompat.getColor(getContext(), isLink ? R.color.link : R.color.black));
            startImport(url);
        }
    }

    /**
     * Moves to step 1 and shows the note editor, then waits for the next layout of bodyEdit. At
     * that point copyText is filled in only if bodyEdit is still empty, bodyEdit takes focus, and
     * the listener removes itself, so this runs once per call.
     */
    private void openNoteEditor(@Nullable final CharSequence copyText) {
        viewModel.getStepIndex().set(1);
        showNoteEditor();

        // Defer the call to requestFocus until the EditText has been laid out.
        binding.bodyEdit.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((0 == binding.bodyEdit.length()) && (!TextUtils.isEmpty(copyText))) {
                    binding.bodyEdit.setText(copyText);
                    binding.bodyEdit.setSelection(0);
                }

                binding.bodyEdit.requestFocus();
                binding.bodyEdit.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Focusing an empty bodyEdit returns to the single-edit layout with the plain description
     * hint.
     */
    public void onDescriptionFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(binding.bodyEdit.getText().toString())) {
                showDefaultHint();
            }
        }
    }

    /**
     * The positive Continue keeps the import; the negative answer reaches
     * onPotentialDuplicateDialog, which starts over.
     */
    private void showDuplicateWarning(Callback duplicateCheckCallback) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setMessage(R.string.submit_import_duplicate_post_warn);
        builder.setCallback(duplicateCheckCallback);
        builder.setPositiveButton(R.string.continue_label);
        builder.setNegativeButton(R.string.cancel);
        builder.show(getFragmentManager());
    }

    /**
     * @return {@code true} if the whole text changed between empty and non-empty; whether it is now empty is stored in
     * {@code textIsEmptyResult[0]}.
     */
    private static boolean isEmptyTransition(CharSequence s, int start, int before, int count, boolean[] textIsEmptyResult) {
        // Only a change that spans the whole text counts. Example: clearing "abc" gives s "",
        // start 0, before 3 and count 0, so the result is true with empty set to true; pasting
        // "abc" into an empty field gives before 0 and count 3, so true with false; typing "d"
        // after "abc" has start 3, so false.
        final int textLength = s.length();
        if ((start == 0) && (start + count == textLength)) {
            if ((textLength == 0) && (0 < before)) {
                // Empty transition.
                if ((textIsEmptyResult != null) && (textIsEmptyResult.length == 1)) {
                    textIsEmptyResult[0] = true;
                }
                return true;
            } else if ((0 < textLength) && (before == 0)) {
                // Non-empty transition.
                if ((textIsEmptyResult != null) && (textIsEmptyResult.length == 1)) {
                    textIsEmptyResult[0] = false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Glide loads the uri, and only on success does the callback cancel compression for this
     * submission, record the uri, set display mode 1 and show the image, so a failed load leaves
     * the earlier media in place.
     */
    private void loadImage(final Uri imageUri) {
        Glide.with(this)
                .load(imageUri)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ConnectionMonitor.getInstance().cancel(getSubmitActivity().getSubmissionId());
                        // The qualified name is needed because the parameter hides the field of
                        // the same name.
                        ImportPostHandler.this.imageUri = imageUri;
                        viewModel.getDisplayMode().set(1);
                        showImage(imageUri, resource);
                    }
                });
    }

    /**
     * Pulls a URL out of text typed or pasted into titleEdit. After a whitespace keystroke the
     * whole text is rescanned from position 0; otherwise only insertions that grow the text by
     * more than one character are examined. A URL found by the pattern is cut out of the
     * description and passed to openNoteEditor, while one found only by findUrl is passed on
     * without being removed.
     */
    public void onTextChangedForLinks(CharSequence s, int start, int before, int count) {
        if (viewModel.getDisplayMode().get() != 0) {
            return;
        }

        // After a whitespace, scan the whole text; otherwise only react to pasted text.
        if ((1 == count) && (Character.isWhitespace(s.charAt(start)))) {
            start = 0;
        } else if (1 >= (count - before)) {
            return;
        }

        Editable editable = binding.titleEdit.getText();

        int[] range = SubmitPostUtils.findMentionRange(start, editable, getUrlPattern());
        CharSequence autoText = null;

        if (null == range) {
            autoText = SubmitPostUtils.findUrl(start, editable);
            if (TextUtils.isEmpty(autoText)) {
                return;
            }
        }

        if (range != null) {
            Log.i("SubmitPostFragment", "link match range: " + Arrays.toString(range) + ", \"" + editable.subSequence(range[0], range[1]) + "\"");
        } else {
            Log.i("SubmitPostFragment", "span link: \"" + autoText + "\"");
        }

        // Remove the URL from the description, provided all other text is within 250 characters.
        int compareBytes = editable.length();
        // Example: 300 characters containing a 60-character match leave 240, which is within 250,
        // so the match is moved; with no pattern match the whole length is compared.
        if (range != null) {
            int matchLength = range[1] - range[0];
            compareBytes = compareBytes - matchLength;
        }
        if (250 < compareBytes) {
            showDescriptionTooLongError();
            return;
        } else if (range != null) {
            autoText = editable.subSequence(range[0], range[1]);
            // Remove the matching text.
            editable.delete(range[0], range[1]);
        }

        openNoteEditor(autoText);
    }

    /**
     * Shows the thumbnail and starts compression if needed, both from the same uri and metadata.
     */
    private void loadVideo(final Uri videoUri, MediaMetadataHelper record) {
        // Get a video thumbnail to display.
        final MediaSource videoSource = MediaSource.fromUri(getContext(), videoUri);
        loadVideoSource(videoSource, record);
        handleVideo(videoUri, record);
    }

    /**
     * Resets progress, shows an alert whose dismissal finishes the activity, then calls finish on
     * ConnectionMonitor.
     */
    @Override
    public void onCompressVideoError(String error) { // Compression failed.
        Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + error);

        progress.set(0);

        MessageDialogFragment.showAlertWithCallback(getActivity(), getString(R.string.submit_post_error_video_compression), error, true, createCallback("onErrorDismissed"));

        // No longer busy.
        ConnectionMonitor.getInstance().finish();
    }

    /**
     * Rejects a compressed file larger than ConnectionMonitor's maximum and names the limit in
     * whole megabytes using integer division: 52428800 bytes gives 50. Dismissing that alert
     * finishes the activity; otherwise the compressed file becomes the video source shown.
     */
    private void checkCompressedSize(Uri videoUri, File compressedFile) {
        final long orignalSize = FileUtils.getFileSize(getContext(), videoUri);
        final long compressedSize = compressedFile.length();
        final long maxBytes = ConnectionMonitor.getMaxBytes();
        Log.i("SubmitPostFragment", "onCompressVideo: original file: " + orignalSize + " bytes, compressed to: " + compressedSize + " bytes, max: " + maxBytes);
        if (maxBytes < compressedSize) {
            int maxMB = (int) (maxBytes / 1048576L);
            MessageDialogFragment.showAlertWithCallback(getActivity(), getString(R.string.submit_post_error_video_size_exceeded, maxMB), null, false, createCallback("onErrorDismissed"));
        } else {
            loadVideoFile(compressedFile);
        }
    }

    /**
     * Import runs on the IME Go action or an Enter key event; returning false for anything else
     * lets the editor apply its default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId != EditorInfo.IME_ACTION_GO) &&
                ((event == null) || (event.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            return false;
        }
        final String url = getLinkText();
        startImport(url);
        return true;
    }

    /**
     * Offers to remove the imported image (not for video posts) or the whole imported post.
     *
     * @param articleType The type of the imported post.
     */
    public void showImportOptions(DsApiEnums.ArticleTypeEnum articleType) {
        // Ids 1, 2 and 0 are the ones onPickImportImagesAction switches on; video posts get no
        // remove-image choice.
        BranchDialog.Builder bb = BranchDialog.newBuilder();
        if (articleType != DsApiEnums.ArticleTypeEnum.Video) {
            bb.addBranch(R.string.submit_import_remove_image, 1);
        }
        bb.addBranch(R.string.submit_import_remove_post, 2);
        bb.addBranch(R.string.cancel, 0);
        bb.setCallback(createCallback("onPickImportImagesAction"));
        bb.show(getFragmentManager());
    }

    /**
     * Sends the URL for inspection by the server, if it is a link.
     *
     * @param url The URL to import.
     */
    private void startImport(@Nullable CharSequence url) {
        // Text that is not a valid URL is ignored without feedback. Step 2 marks the import as
        // pending until handleImportResponse sets step 3 or 1, and the response arrives through
        // the observer registered in onCreate.
        if (SubmitPostUtils.isValidUrl(url)) {
            // Hide the keyboard.
            getHostActivity().hideKeyboard(binding.bodyEdit);

            viewModel.getStepIndex().set(2);

            // Start the import process.
            PostImportCache.getInstance().importPost(url.toString());
        }
    }

    /**
     * Shows the message built from the API error, with the default import-error string as the
     * fallback. When the error data carries a duplicateId, an open-existing button is added; the
     * id is bound as the callback's first argument for onErrorImportLink.
     */
    private void showImportError(DsApiResponse<DsApiPostImport> response, Callback callback) {
        String errorDescr = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, new DsApiError[]{response.error});
        Log.e("SubmitPostFragment", "showErrorImportLink: " + errorDescr);

        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setMessage(errorDescr);
        builder.setPositiveButton(R.string.ok);
        builder.setCallback(callback);
        String duplicateId = "";
        final DsApiError error = response.error;
        if (error != null) {
            duplicateId = ErrorMessages.getJsonString(error.data, "duplicateId");
            if (!TextUtils.isEmpty(duplicateId)) {
                builder.setNegativeButton(R.string.submit_import_error_open_existing);
            }
        }

        callback.setArgs(new Object[]{duplicateId});

        builder.show(getFragmentManager());
    }

    /**
     * Stores a fetched import in the view model and fills the edits. The title goes into linkEdit,
     * and the creator comments into tagEdit, only when that edit is empty, so text the user typed
     * is not replaced. Candidate images then set the pager's scale, height and page order before
     * refreshPagerAdapter builds the pages.
     */
    private void applyImport(@NonNull DsApiPostImport postImport) {
        viewModel.getPostImport().set(postImport);

        fullTitle = null;

        // Tags
        if ((postImport.tags != null) && (!postImport.tags.isEmpty())) {
            // Imported tags are not applied.
        }

        // Title
        final boolean noTitle = TextUtils.isEmpty(postImport.title);
        // Example: a 120-character title on an unfocused edit shows the truncated format of its
        // first 80 characters and keeps all 120 in fullTitle; a 50-character title is set as it
        // is, with the edit limited to 80 characters.
        if ((!noTitle) && (binding.linkEdit.length() == 0)) {
            if ((TITLE_MAX_LENGTH_IMPORT) < postImport.title.length()) {
                // Over-length title: lift the length limit.
                ViewUtils.setMaxLength(binding.linkEdit, Integer.MAX_VALUE);
                if (binding.linkEdit.hasFocus()) {
                    binding.linkEdit.setText(postImport.title);
                    binding.linkEdit.setSelection(0);
                } else {
                    String caption = getString(R.string.submit_import_truncated_title_format, postImport.title.substring(0, TITLE_MAX_LENGTH_IMPORT));
                    binding.linkEdit.setText(caption);
                    binding.linkEdit.setSelection(0);
                    fullTitle = postImport.title;
                }
            } else {
                // Limit input to the maximum title length.
                ViewUtils.setMaxLength(binding.linkEdit, TITLE_MAX_LENGTH_IMPORT);
                binding.linkEdit.setText(postImport.title);
                binding.linkEdit.setSelection(0);
            }
        }

        // Creator comments.
        if ((!TextUtils.isEmpty(postImport.creatorComments)) && (binding.tagEdit.length() == 0)) {
            binding.tagEdit.setText(postImport.creatorComments);
            binding.tagEdit.setSelection(0);
        }

        postImport.largeImageAssetId = null;

        // Adjust layout size and view margins.
        ArrayList<DsApiPostCandidateImage> candidates = postImport.candidateImages;
        if ((candidates != null) && (!candidates.isEmpty())) {
            // Get real display bounds.
            final int maxItemWidth;
            final int rawWidth = Utilities.getRealDisplayMetrics(getContext()).widthPixels;
            final ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) binding.contentLayout.getLayoutParams();
            int mainLayoutDecorWidth = contentLayoutParams.getMarginStart() + contentLayoutParams.getMarginEnd();

            // Width left for a page after the content margins and the preview and video frame
            // widths. Example: a 1080-pixel display with margins of 16 and 16 and two 100-pixel
            // frames leaves 848.
            maxItemWidth = rawWidth - mainLayoutDecorWidth
                    - binding.previewFrame.getLayoutParams().width - binding.videoFrame.getLayoutParams().width;

            int maxSourceWidth = 0;
            int maxSourceHeight = 0;
            // The widest width and the tallest height are found separately, so they may come from
            // different images.
            for (int i = 0; i < postImport.candidateImages.size(); i++) {
                final DsApiPostCandidateImage candidateImage = postImport.candidateImages.get(i);
                final int w = candidateImage.width;
                if (maxSourceWidth < w) {
                    maxSourceWidth = w;
                }
                final int h = candidateImage.height;
                if (maxSourceHeight < h) {
                    maxSourceHeight = h;
                }
            }

            // One scale serves all candidates, derived from the available width and the widest
            // source; the pager height is that scale times the tallest source, so no scaled page
            // is taller than the pager.
            thumbnailScale = Utilities.intRatio(maxItemWidth, maxSourceWidth);

            binding.mediaPager.getLayoutParams().height = Math.round(thumbnailScale * maxSourceHeight);

            // Sorts widest first after measuring; the pager shows pages in this order, and
            // getCandidateImageUri indexes the same sorted list.
            Collections.sort(postImport.candidateImages, (o1, o2) -> {
                return Integer.compare(o2.width, o1.width);
            });
        }

        // Show the dataset
        refreshPagerAdapter();

        // The duplicate warning appears after the pages have been rebuilt.
        if (postImport.isPotentialDuplicate) {
            showDuplicateWarning(createCallback("onPotentialDuplicateDialog"));
        }

        // Sharing is switched off for imports marked as blacklisted; resetImportState switches it
        // back on.
        viewModel.getSharingEnabled().set(!postImport.isSharingBlacklisted);
    }

    /**
     * Creates a page of the ViewPager.
     *
     * @param parent         The ViewPager.
     * @param position       Current position in the list.
     * @param candidateImage The image that will be displayed.
     * @return The view for the ViewPager.
     */
    @NonNull
    private View createCandidateView(ViewGroup parent, int position, DsApiPostCandidateImage candidateImage) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Glide.with(this).load(Uri.parse(candidateImage.url)).into(imageView);
        // Each page is sized by thumbnailScale: at a scale of 0.5, an 800 by 600 candidate gets a
        // 400 by 300 view, and CENTER_INSIDE keeps the image within that view.
        parent.addView(imageView, Math.round(thumbnailScale * candidateImage.width), Math.round(thumbnailScale * candidateImage.height));
        return imageView;
    }

    /**
     * The positive Resize button leads to onConfirmImageResize; Cancel drops the picked image.
     */
    private void showResizeDialog(Callback callback) {
        ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
        builder.setMessage(R.string.submit_post_error_image_size_exceeded);
        builder.setPositiveButton(R.string.image_resize);
        builder.setNegativeButton(R.string.cancel);
        builder.setCallback(callback);
        builder.show(getFragmentManager());
    }

    /**
     * Displays a loaded image or video thumbnail in mediaImage, sized within the
     * submit_image_short and submit_image_long dimensions. Animated drawables are started and an
     * AnimatableStarter is added as a lifecycle observer. Showing media also returns to step 0,
     * clears bodyEdit and refreshes the menu; a null drawable changes nothing.
     */
    private void showImage(Uri imageUri, Drawable drawable) {
        if (drawable != null) {
            final Resources res = getResources();
            final int maxShortSize = res.getDimensionPixelSize(R.dimen.submit_image_short);
            final int maxLongSize = res.getDimensionPixelSize(R.dimen.submit_image_long);

            sizeView(binding.mediaImage, drawable, maxShortSize, maxLongSize);
            binding.mediaImage.setVisibility(View.VISIBLE);
            binding.mediaImage.setImageDrawable(drawable);

            if (drawable instanceof Animatable) {
                final Animatable animatable = (Animatable) drawable;
                animatable.start();
                getLifecycle().addObserver(new SubmitPostUtils.AnimatableStarter(animatable));
            }

            viewModel.getStepIndex().set(0);

            binding.bodyEdit.setText(null);
            refreshOptionsMenu();
        }
    }

    /**
     * Resizes {@code view} to the scaled size of {@code drawable} within the given bounds.
     */
    private void sizeView(ImageView view, @Nullable Drawable drawable, int maxShortSize, int maxLongSize) {
        // The view model computes the target size from the drawable's intrinsic size and the two
        // bounds, and the view's layout params are then set to that size.
        if (drawable != null) {
            final int sourceWidth = drawable.getIntrinsicWidth();
            final int sourceHeight = drawable.getIntrinsicHeight();

            Size scaled = viewModel.computeScaledSize(sourceWidth, sourceHeight, maxShortSize, maxLongSize);

            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = scaled.getWidth();
            lp.height = scaled.getHeight();
            view.setLayoutParams(lp);
        }
    }

    /**
     * Gets the width and height of a {@link Drawable}, plus the name of the Drawable for debugging purposes. For
     * example:
     * <pre>
     *        NinePatchDrawable{620x10000}
     *        BitmapDrawable{2000x1128}
     * </pre>
     *
     * @param drawable The Drawable to describe.
     * @return A human-readable string, or {@code "null"} if {@code drawable} is {@code null}.
     */
    public static String describeDrawable(Drawable drawable) {
        // Used in the log line in loadVideoSource.
        if (drawable != null) {
            final int width = drawable.getIntrinsicWidth();
            final int height = drawable.getIntrinsicHeight();
            return drawable.getClass().getSimpleName() + "{" + width + "x" + height + "}";
        } else {
            return "null";
        }
    }

    private void loadVideoFile(File file) {
        // A file source comes with no metadata helper, so null is passed.
        loadVideoSource(MediaSource.fromFile(file), null);
    }

    /**
     * On success, the source becomes the view model's media source and display mode 2 is set; a
     * failed thumbnail load changes neither.
     */
    private void loadVideoSource(final MediaSource source, MediaMetadataHelper record) {
        Glide.with(this)
                .load(source.getUri())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Log.d("SimpleTarget", "onResourceReady: resource: " + describeDrawable(resource) + ", transition: " + transition);
                        viewModel.setMediaSource(source);
                        viewModel.getDisplayMode().set(2);
                        showImage(source.getUri(), resource);
                    }
                });
    }

    /**
     * Returns at once if a compression is already running, so a second video does not start
     * another. When compression is needed and a cache file name exists, an existing non-empty
     * cache file is size-checked and an empty one is deleted, and then compression into that file
     * starts for this submission id.
     */
    private void handleVideo(@NonNull Uri videoUri, @NonNull MediaMetadataHelper record) {
        ConnectionMonitor cm = ConnectionMonitor.getInstance();
        if (cm.isCompressing()) {
            // Already compressing.
            return;
        }

        if (ConnectionMonitor.needsCompression(getContext(), videoUri, record)) {
            final File destFile;
            String destName = ConnectionMonitor.getCompressedFileName(videoUri);
            if (!TextUtils.isEmpty(destName)) {
                destFile = new File(getContext().getCacheDir(), destName);
                if (destFile.exists()) {
                    final long compressedSize = destFile.length();
                    if (0 < compressedSize) {
                        checkCompressedSize(videoUri, destFile);
                    } else {
                        destFile.delete();
                    }
                }
                cm.compress(getSubmitActivity().getSubmissionId(), getContext(), videoUri, record, destFile);
            }
        }
    }

    /**
     * Sets progress to 100 and refreshes the menu. The size check, and so the loading of the
     * compressed video, is skipped if the compression was cancelled, and finish is called on
     * ConnectionMonitor in both cases.
     */
    @Override
    public void onCompressVideoComplete(Uri videoUri, File compressedFile) { // Compression complete.
        // Update progress.
        progress.set(100);

        refreshOptionsMenu();

        // Skip when compression was cancelled.
        if (!ConnectionMonitor.getInstance().isCancelled()) {
            checkCompressedSize(videoUri, compressedFile);
        }

        // No longer busy.
        ConnectionMonitor.getInstance().finish();
    }
}
