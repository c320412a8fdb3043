/*
 * Runs the first screen of post submission: free text with bold, italic and underline toggles, a
 * typed or pasted link that triggers a post import, and media attachments (one image, a gallery of
 * images, one video, or documents). State is split between local fields and the activity-scoped
 * PostSubmitViewModel, whose display mode records what is attached: 0 nothing, 1 single image, 2
 * video, 3 image gallery. Pickers and confirmation dialogs report back through callbacks named by
 * string, which must match the @CallbackKeep methods here. MediaCache and PostImportCache deliver
 * results to observers registered in onCreate, and video compression progress arrives through
 * ConnectionMonitor while the fragment is started. The options menu is rebuilt from
 * createMenuState whenever text, targets, tags or compression state change.
 */
package com.garlevio.android.voicestorm.submit;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garlevio.android.voicestorm.BranchDialog;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ErrorAlertDialog;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.databinding.ImageGalleryBindingBase;
import com.garlevio.android.voicestorm.databinding.ImageGalleryFiveBinding;
import com.garlevio.android.voicestorm.databinding.ImageGalleryFourBinding;
import com.garlevio.android.voicestorm.databinding.ImageGalleryOneBinding;
import com.garlevio.android.voicestorm.databinding.ImageGalleryThreeBinding;
import com.garlevio.android.voicestorm.databinding.SubmitPostFragmentBinding;
import com.garlevio.android.voicestorm.player.ConnectionMonitor;
import com.garlevio.android.voicestorm.player.MediaMetadataHelper;
import com.garlevio.android.voicestorm.player.MediaSource;
import com.garlevio.android.voicestorm.submit.cache.MediaCache;
import com.garlevio.android.voicestorm.submit.cache.PostImportCache;
import com.garlevio.android.voicestorm.submit.cache.PostTagCache;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperation;
import com.garlevio.android.voicestorm.submit.cache.SubmitOperationCache;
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
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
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
 * Listens to ConnectionMonitor for compression progress, completion and errors, and to
 * DocumentsView for taps on and deletion of attached documents.
 */
public class SubmitPostFragment extends SubmitPostActivity.BaseSubmitFragment
    implements ConnectionMonitor.CompressionListener, DocumentsView.DocumentEventListener,
    DocumentsView.DeleteListener {
  @NonNull
  public static final String FRAGMENT_TAG = SubmitPostFragment.class.getName() + ".FRAGMENT_TAG";
  private SubmitPostFragmentBinding binding;
  /**
   * Pixels per candidate-image pixel, set in applyImportedPost from the widest candidate and used
   * by createCandidateImageView to size each pager page.
   */
  private float imageScale;
  private PostSubmitViewModel viewModel;
  /**
   * Layout for the single image or video preview; replaced each time showImagePreview or
   * showVideoFromUri inflates a new one.
   */
  private ImageGalleryOneBinding mediaBinding;

  /**
   * Formatting toggles; when set, afterTextChanged styles each newly typed trailing character.
   */
  private boolean boldEnabled;
  private boolean italicEnabled;
  private boolean underlineEnabled;

  /**
   * Images of the current gallery, each at most 5 MB after updateImages filters them; imageUri is
   * the single-image preview and videoUri the attached video, and picking one kind clears the
   * others.
   */
  private ArrayList<Uri> imageUris = new ArrayList<>();
  private Uri imageUri;
  private Uri videoUri = null;

  private Integer accentColor = VoiceStormApp.getAccentColor();
  @NonNull
  ObservableInt uploadProgress = new ObservableInt(0);

  /**
   * Full text of an imported title longer than 80 characters while the title field shows a
   * truncated form; null when no truncation applies.
   */
  private CharSequence fullTitle;

  private void setupCategoryField() {
    // The category line is filled once here and rebuilt from the view model whenever the selected
    // ids change.
    binding.toolbar.categoryView.setText(viewModel.buildWhereSpan(getContext()), TextView.BufferType.SPANNABLE);
    binding.toolbar.categoryView.setOnClickListener(v -> {
      CategoryBottomSheetFragment.newInstance(createCallback("navigateToManageCategory"))
                                 .show(getHostActivity().getSupportFragmentManager(), CategoryBottomSheetFragment.BOTTOM_SHEET_TAG);
    });
    // A selection change also recomputes whether targets exist, which switches createMenuState
    // between its manager and next-step branches.
    viewModel.getSelectedIdsLive().observe(this, ids -> {
      viewModel.updateHasTargets();
      binding.toolbar.categoryView.setText(viewModel.buildWhereSpan(getContext()), TextView.BufferType.SPANNABLE);
      refreshOptionsMenu();
    });

    for (Drawable d: binding.toolbar.categoryView.getCompoundDrawables()) {
      if (d != null) {
        // SRC_IN keeps each icon's shape and alpha but replaces its colour with the accent colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        d.setColorFilter(filter);
      }
    }
  }

  private void refreshImagePager() {
    PagerAdapter adapter = binding.mediaPager.getAdapter();
    // Setting the same adapter again makes the ViewPager drop its pages and read getCount afresh,
    // which is how a new or cleared import reaches the pager.
    binding.mediaPager.setAdapter(adapter);
    if (adapter != null) {
      // Keeps every page alive: with 4 candidates the limit is 3, and with 0 or 1 the floor of 1
      // applies.
      binding.mediaPager.setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
    }
  }

  private void updateAttachedImages() {
    // Picks a layout by image count: 1 uses the single preview, 2 to 4 their own grids, exactly 5
    // the five-tile grid with its overlay hidden, and 6 or more the same grid with a "+N" badge,
    // so 8 images show five tiles and "+3".
    binding.contentLayout.removeAllViews();
    switch (imageUris.size()) {
      case 0:
        break;
      case 1:
        imageUri = imageUris.get(0);
        showImagePreview(imageUri);
        break;
      case 2:
        showTwoImages(binding.contentLayout, getContext(), imageUris);
        break;
      case 3:
        showThreeImages(binding.contentLayout, getContext(), imageUris);
        break;
      case 4:
        showFourImages(binding.contentLayout, getContext(), imageUris);
        break;
      case 5:
        showFiveImagesHidden(binding.contentLayout, getContext(), imageUris);
        break;
      default:
        showFiveImages(binding.contentLayout, getContext(), imageUris);
        break;
    }
  }

  @Override
  protected void onBecomeInactive() {
    // Restores the cross icon on the platform action bar before the base class handles the step
    // becoming inactive.
    ActionBar actionBar = getActivity().getActionBar();
    if (actionBar != null) {
      actionBar.setHomeAsUpIndicator(R.drawable.ic_cross);
    }
    super.onBecomeInactive();
  }

  @NonNull
  @Override
  protected MenuState createMenuState() {
    boolean enabled;
    // While a submit is running the progress item is shown and stays enabled, whatever the form
    // holds.
    if (SubmitOperationCache.getInstance().getState() == SubmitOperation.OperationState.OpStarted) {
      enabled = true;
      return new MenuState(R.id.menu_submit_progress, enabled);
    }
    // Otherwise submitting needs text in bodyInput and no video compression in progress.
    enabled = !isDescriptionEmpty() && !ConnectionMonitor.getInstance().isCompressing();
    if (viewModel.getHasTargets().get()) {
      // Tags block submission only when tagging is enabled, the tag mode is Required and no tag is
      // chosen; in every other case they count as valid.
      boolean tagsValid = !PostTagCache.getInstance().isEnabled()
          || (SubmitPostUtils.getTagMode() != DsApiEnums.AllowOrRequireEnum.Required)
          || !PostTagCache.getInstance().getSelectedTags().isEmpty();
      boolean canSelectTargets = viewModel.canSelectTargets();
      return new MenuState(SubmitPostUtils.getManagerSubmitMenuId(), enabled && tagsValid && canSelectTargets);
    }
    // Without targets the user moves on to the next step, allowed only when users and categories
    // can be selected.
    enabled = enabled && viewModel.canSelectUsers() && viewModel.canSelectCategories();
    return new MenuState(R.id.menu_submit_next, enabled);
  }

  public ObservableInt getUploadProgress() {
    return uploadProgress;
  }

  private boolean isDescriptionEmpty() {
    // Also reports empty before the view exists, so createMenuState can run before onCreateView
    // without touching a null binding.
    return (binding == null) || (binding.bodyInput.length() == 0);
  }

  private int getDescriptionHintResId() {
    // The hint that invites a link is used only at step 0 with nothing attached; every other state
    // asks for a plain description.
    if (viewModel.getStepIndex().get() == 0 && viewModel.getDisplayMode().get() == 0) {
      return R.string.submit_manager_edit_description_or_link_hint;
    }
    return R.string.submit_edit_description_hint;
  }

  public void onAttachedMediaClick() {
    // Display mode 2 opens the video full screen, passing either its URL or its file path under
    // the keys that onSaveInstanceState also uses.
    if (viewModel.getDisplayMode().get() == 2) {
      if (viewModel.getMediaSource() == null) {
        Log.e("SubmitPostFragment", "onClickAttachedMedia: videoSource is null");
        return;
      }
      Intent intent = new Intent(getContext(), FullscreenVideoActivity.class);
      Bundle extras = new Bundle();
      final MediaSource videoSource = viewModel.getMediaSource();
      if (videoSource instanceof MediaSource.UrlVideoSource) {
        extras.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
      } else if (videoSource instanceof MediaSource.FileVideoSource) {
        MediaSource.FileVideoSource fileVideoSource = (MediaSource.FileVideoSource) videoSource;
        extras.putString("com.garlevio.android.voicestorm.VideoPath", fileVideoSource.getFile().getAbsolutePath());
      }
      extras.putBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", false);
      intent.putExtras(extras);
      startActivity(intent);
    } else if (viewModel.getDisplayMode().get() == 1) {
      if (imageUri == null) {
        Log.e("SubmitPostFragment", "onClickAttachedMedia: imageUri is null");
        return;
      }
      Intent intent = new Intent(getContext(), FullscreenImageActivity.class);
      intent.putExtra("com.garlevio.android.voicestorm.ImageUri", imageUri);
      startActivity(intent);
    } else if (viewModel.getDisplayMode().get() == 3) {
      showSubmitFragment(PostImageGalleryFragment.FRAGMENT_TAG,
          PostImageGalleryFragment::new);
    }
  }

  public void onResetClick() {
    resetForm();
  }

  public void onAddMediaClick() {
    // Offers nothing on devices without a camera; the photo branch (5) also needs galleries
    // enabled and guidelines on, which updateImages turns off at 16 images.
    if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
      BranchDialog.Builder builder = BranchDialog.newBuilder();
      if (viewModel.canUseGalleries() && viewModel.getGuidelinesEnabled().get()) {
        builder.addBranch(R.string.pick_image_take_photo, 5);
      }
      if (viewModel.canUseVideos()) {
        builder.addBranch(R.string.pick_image_record_video, 7);
      }
      builder.setCallback(createCallback("onPickCameraBranch"));
      builder.show(getFragmentManager());
    }
  }

  public void onAddDocumentClick() {
    FragmentCallback callback = createCallback("onPickDocument");
    MediaPickerFragment.getOrAddInstance(getFragmentManager()).pickAny(callback);
  }

  public void onReplaceVideoClick() {
    // Replacing an attached video first asks for confirmation; replaceVideoWithGalleryCallback
    // then opens the gallery if the user agrees.
    if (this.videoUri != null) {
      FragmentCallback callback = createCallback("replaceVideoWithGalleryCallback");
      callback.setArgs(5);
      showRemoveVideoDialog(callback);
    } else {
      requestGalleryOrPermission();
    }
  }

  public void onItalicClick() {
    italicEnabled = !italicEnabled;
    // The icon is tinted red while the toggle is on and shown plain when it is off.
    setToolbarToggle(binding.italicButton, italicEnabled, R.drawable.ic_italic);
  }

  public void onBoldClick() {
    boldEnabled = !boldEnabled;
    setToolbarToggle(binding.boldButton, boldEnabled, R.drawable.ic_bold);
  }

  public void onUnderlineClick() {
    underlineEnabled = !underlineEnabled;
    setToolbarToggle(binding.underlineButton, underlineEnabled, R.drawable.ic_underline);
  }

  public void onAddImageClick() {
    resetDescriptionHint();
    // With no images the video picker opens at once; with images the user must first agree to drop
    // them, and removeImageDialogCallback then opens the picker for argument 6.
    if (imageUris.isEmpty()) {
      openVideoPicker();
    } else {
      FragmentCallback callback = createCallback("removeImageDialogCallback");
      callback.setArgs(6);
      showRemoveImagesDialog(callback);
    }
  }

  public void onPreviousImageClick() {
    int total = binding.mediaPager.getAdapter().getCount();
    int currentItem = binding.mediaPager.getCurrentItem();
    int newItem = currentItem - 1;
    // Stops at the first page instead of wrapping around.
    if (0 <= newItem) {
      binding.mediaPager.setCurrentItem(newItem);
    }
  }

  public void onNextImageClick() {
    int total = binding.mediaPager.getAdapter().getCount();
    int currentItem = binding.mediaPager.getCurrentItem();
    int newItem = currentItem + 1;
    // Stops at the last page; with 3 pages the highest index is 2.
    if (newItem <= total - 1) {
      binding.mediaPager.setCurrentItem(newItem);
    }
  }

  public void clearAttachments() {
    // Returns the view model to step 0 with nothing attached, empties the local and cached media,
    // and cancels any compression tied to this submission id.
    viewModel.getStepIndex().set(0);
    viewModel.getSingleStep().set(true);
    viewModel.getDisplayMode().set(0);
    imageUri = null;
    videoUri = null;
    viewModel.setMediaSource((MediaSource) null);
    imageUris.clear();
    MediaCache.getInstance().clear();
    refreshOptionsMenu();
    setActiveState(getDescriptionHintResId());
    ConnectionMonitor.getInstance().cancel(getSubmitActivity().getSubmissionId());
  }

  public void setupEventField() {
    // Fills tagsView and keeps it in step with PostTagCache; a change in tags also refreshes the
    // menu because Required tags affect whether submit is enabled.
    binding.toolbar.tagsView.setText(viewModel.buildTagsSpan(getContext()), TextView.BufferType.SPANNABLE);
    binding.toolbar.tagsView.setOnClickListener(v -> {
      showSubmitFragment(TagsFragment.FRAGMENT_TAG,
          () -> TagsFragment.newInstance(FRAGMENT_TAG));
    });
    PostTagCache.getInstance().observeTags(getLifecycle(), tags -> {
      binding.toolbar.tagsView.setText(viewModel.buildTagsSpan(getContext()), TextView.BufferType.SPANNABLE);
      refreshOptionsMenu();
    });

    for (Drawable d: binding.toolbar.tagsView.getCompoundDrawables()) {
      if (d != null) {
        PorterDuffColorFilter filter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        d.setColorFilter(filter);
      }
    }
  }

  public void setupTagField() {
    // Fills targetsView from the chosen targets and rebuilds it, and the menu, each time the live
    // target list changes.
    binding.toolbar.targetsView.setText(viewModel.buildWhoSpan(getContext()), TextView.BufferType.SPANNABLE);
    binding.toolbar.targetsView.setOnClickListener(v -> {
      showSubmitFragment(TargetSearchFragment.FRAGMENT_TAG,
          () -> TargetSearchFragment.newInstance(FRAGMENT_TAG));
    });
    viewModel.getTargetsLive().observe(this, targets -> {
      binding.toolbar.targetsView.setText(viewModel.buildWhoSpan(getContext()), TextView.BufferType.SPANNABLE);
      refreshOptionsMenu();
    });

    for (Drawable d: binding.toolbar.targetsView.getCompoundDrawables()) {
      if (d != null) {
        PorterDuffColorFilter filter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        d.setColorFilter(filter);
      }
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The view model is scoped to the activity, so other submit fragments share the same
    // selections, import and documents.
    viewModel = ViewModelProviders.of(getActivity()).get(PostSubmitViewModel.class);
    viewModel.getDisplayMode().set(0);
    viewModel.observeSelections();
    // Import results for a link from submitLinkPreview come back through this observer, which
    // lives only as long as the fragment's lifecycle.
    PostImportCache.getInstance().observe(getLifecycle(), response -> {
      handleImportResponse(response);
    });
    // The lambda parameter shadows the field: imageUris here is the cache's list, this.imageUris
    // the fragment's own.
    MediaCache.getInstance().observe(getLifecycle(), imageUris -> {
      if (imageUris != null && !imageUris.isEmpty()) {
        // Several images mean a gallery, so the single-image preview URI no longer applies.
        if (imageUris.size() > 1) {
          imageUri = null;
        }
        // Mutual containsAll treats lists with the same members as equal and skips rebuilding; if
        // the cache reports back the list that updateImages just stored, this check ends the
        // exchange.
        if (imageUris.containsAll(this.imageUris) && this.imageUris.containsAll(imageUris)) {
          return;
        }
        updateImages(imageUris);
      } else {
        // An emptied cache clears the images, but resets display mode to 0 only when no video is
        // attached.
        imageUri = null;
        this.imageUris.clear();
        if (viewModel.getMediaSource() == null) {
          viewModel.getDisplayMode().set(0);
        }
      }
    });
  }

  @Override
  @Nullable
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The binding must exist before setActiveState and restoreState, which both write into its
    // views.
    binding = SubmitPostFragmentBinding.inflate(inflater, container, false);
    binding.setSubmitPost(this);
    binding.setSubmitState(viewModel);
    // The adapter reads candidates from the view model's import, so it has zero pages until an
    // import is applied.
    binding.mediaPager.setAdapter(new CandidateImagePagerAdapter());
    binding.bodyInput.requestFocus();
    binding.documentsView.setDeleteListener(this::onDeleteClicked);
    binding.documentsView.setEventListener(this);
    binding.toolbar.setCurrentUser(DsApiCurrentUser.getInstance());
    setActiveState(getDescriptionHintResId());
    restoreState(savedInstanceState);
    binding.toolbar.setViewModel(viewModel);

    setupCategoryField();
    setupTagField();
    setupEventField();
    CompoundButtonCompat.setButtonTintList(binding.shareCheckBox, ViewUtils.checkedTintList(binding.getRoot().getContext(), VoiceStormApp.getAccentColor()));
    binding.titleInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Link detection runs only while nothing is attached.
        if (viewModel.getDisplayMode().get() == 0) {
          convertTypedLink(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Styles go on the last character of the text, not at the cursor: typing "a" at the end of
        // "xy" with bold on adds a bold span over index 2 to 3.
        final int last = s.length();
        if (last == 0) {
          return;
        }
        if (boldEnabled) {
          s.setSpan(new StyleSpan(Typeface.BOLD),last-1, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (italicEnabled) {
          s.setSpan(new StyleSpan(Typeface.ITALIC),last-1, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (underlineEnabled) {
          s.setSpan(new UnderlineSpan(),last-1, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    });

    return binding.getRoot();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int itemId = item.getItemId();
    if (itemId == R.id.menu_manager_submit_post) {
      // Each submit path first copies the title, HTML description and chosen image into the view
      // model; only the next-step item also opens the details fragment.
      viewModel.fillPostFields(getTitleText(), getDescriptionHtml(), getPostUri(), null);
    } else if (itemId == R.id.menu_submit_next) {
      viewModel.fillPostFields(getTitleText(), getDescriptionHtml(), getPostUri(), null);
      showSubmitFragment(SubmitPostDetailsFragment.POST_FRAGMENT_TAG,
          SubmitPostDetailsFragment::newInstance);
    } else if (itemId == R.id.menu_submit_submit) {
      viewModel.fillPostFields(getTitleText(), getDescriptionHtml(), getPostUri(), null);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Code 50 is the request issued by requestGalleryOrPermission; on a grant the image picker
    // opens as it would have without the prompt, and a denial does nothing.
    if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      if (50 == requestCode) {
        showSubmitFragment(ImagePickerFragment.FRAGMENT_TAG, () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
      }
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only one video form is saved, either its URL or its file path, under the keys restoreState
    // reads.
    if (viewModel.getMediaSource() != null) {
      MediaSource videoSource = viewModel.getMediaSource();
      if (videoSource instanceof MediaSource.UrlVideoSource) {
        outState.putParcelable("com.garlevio.android.voicestorm.VideoUrl", videoSource.getUri());
      } else if (videoSource instanceof MediaSource.FileVideoSource) {
        MediaSource.FileVideoSource fileVideoSource = ((MediaSource.FileVideoSource)videoSource);
        outState.putString("com.garlevio.android.voicestorm.VideoPath", fileVideoSource.getFile().getAbsolutePath());
      }
    }
    if (imageUri != null) {
      outState.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Compression callbacks are received only between onStart and onStop, so progress or
    // completion that arrives while stopped is not handled here.
    ConnectionMonitor.getInstance().addListener(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    ConnectionMonitor.getInstance().removeListener(this);
  }

  @CallbackKeep
  public void navigateToManageCategory(String categoryTitle) {
    CategorySearchFragment fragment = CategorySearchFragment.newInstance();
    Bundle bundle = new Bundle();
    // Tells the category search fragment to come back to this fragment, and seeds its search with
    // the title picked in the bottom sheet.
    bundle.putString("BACK_FRAGMENT_TAG", FRAGMENT_TAG);
    bundle.putString(CategorySearchFragment.CATEGORY_TITLE_KEY, categoryTitle);
    fragment.setArguments(bundle);
    showSubmitFragment(CategorySearchFragment.SEARCH_FRAGMENT_TAG, () -> fragment);
  }

  @CallbackKeep
  public void removeImageDialogCallback(int result, int which) {
    // On confirmation the images are dropped from both the field and MediaCache, then result 7
    // starts camera video capture and 6 the video picker.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      imageUris.clear();
      MediaCache.getInstance().clear();
      if (result == 7) {
        openCameraVideo();
      } else if (result == 6) {
        openVideoPicker();
      }
    }
  }

  @CallbackKeep
  public void removeVideoDialogCallback(int result, int which) {
    // Compression is cancelled whichever button was pressed; only a positive answer also drops the
    // video and, for result 5, opens the image picker.
    ConnectionMonitor.getInstance().cancel(getSubmitActivity().getSubmissionId());
    if (which == DialogInterface.BUTTON_POSITIVE) {
      videoUri = null;
      MediaCache.getInstance().clear();
      if (result == 5) {
        openImagePicker();
      }
    }
  }

  @CallbackKeep
  public void replaceVideoWithGalleryCallback(int result, int which) {
    // Cancels compression before looking at the answer, and opens the gallery only on a positive
    // one.
    ConnectionMonitor.getInstance().cancel(getSubmitActivity().getSubmissionId());
    if (which == DialogInterface.BUTTON_POSITIVE) {
      requestGalleryOrPermission();
    }
  }

  private void updateImages(List<Uri> newUris) {
    // Switching to a gallery removes any video and sets display mode 3 before the new list is
    // filtered.
    videoUri = null;
    imageUris.clear();
    viewModel.getDisplayMode().set(3);
    for (Uri uri: newUris) {
      long fileSize = FileUtils.getFileSize(getContext(), uri);
      // images over 5 MB are skipped
      if (5242880L < fileSize) {
        continue;
      }
      imageUris.add(uri);
    }
    int originalSize = newUris.size();
    // One error is shown however many images were dropped: picking 4 images of which 2 are too
    // large keeps 2 and shows a single dialog.
    if (imageUris.size() != originalSize) {
      showImageSizeError();
    }
    MediaCache.getInstance().setUris(imageUris);
    updateAttachedImages();
    // Exactly 16 images turns guidelines off, which hides the take-photo branch in
    // onAddMediaClick; any other count turns them back on.
    if (imageUris.size() == 16) {
      viewModel.getGuidelinesEnabled().set(false);
    } else {
      viewModel.getGuidelinesEnabled().set(true);
    }
  }

  public void showFourImages(ViewGroup container, Context ctx, List<Uri> uris) {
    LayoutInflater inflater = LayoutInflater.from(ctx);
    // Inflates straight into the container; the URIs map in the order first, third, fourth, second
    // image view.
    ImageGalleryFourBinding binding = ImageGalleryFourBinding.inflate(inflater, container, true);
    Glide.with(ctx).load(uris.get(0)).into(binding.firstImage);
    Glide.with(ctx).load(uris.get(1)).into(binding.thirdImage);
    Glide.with(ctx).load(uris.get(2)).into(binding.fourthImage);
    Glide.with(ctx).load(uris.get(3)).into(binding.secondImage);
  }

  public void showThreeImages(ViewGroup container, Context ctx, List<Uri> uris) {
    LayoutInflater inflater = LayoutInflater.from(ctx);
    ImageGalleryThreeBinding binding = ImageGalleryThreeBinding.inflate(inflater, container, true);
    Glide.with(ctx).load(uris.get(0)).into(binding.firstImage);
    Glide.with(ctx).load(uris.get(1)).into(binding.secondImage);
    Glide.with(ctx).load(uris.get(2)).into(binding.thirdImage);
  }

  public void showTwoImages(ViewGroup container, Context ctx, List<Uri> uris) {
    LayoutInflater inflater = LayoutInflater.from(ctx);
    ImageGalleryBindingBase binding = ImageGalleryBindingBase.inflate(inflater, container, true);
    Glide.with(ctx).load(uris.get(0)).into(binding.firstImage);
    Glide.with(ctx).load(uris.get(1)).into(binding.secondImage);
  }

  private void restoreState(@Nullable Bundle savedInstanceState) {
    // A saved video URL is restored in preference to a saved file path; a file that no longer
    // exists is only logged.
    if (savedInstanceState != null) {
      Uri videoUrl;
      String videoPath;
      Uri imageUri;
      if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoUrl")) {
        videoUrl = (Uri)savedInstanceState.getParcelable("com.garlevio.android.voicestorm.VideoUrl");
        if (videoUrl != null) {
          showVideoFromUri(videoUrl, null);
        }
      } else if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.VideoPath")) {
        videoPath = savedInstanceState.getString("com.garlevio.android.voicestorm.VideoPath");
        if (!TextUtils.isEmpty(videoPath)) {
          File videoFile = new File(videoPath);
          if (videoFile.exists()) {
            showVideoFile(videoFile);
          } else {
            Log.w("SubmitPostFragment", "restoreInstanceState: file not found: " + videoFile);
          }
        }
      }
      if (savedInstanceState.containsKey("com.garlevio.android.voicestorm.ImageUri")) {
        // This local shadows the field; the field is set by showImagePreview once Glide delivers
        // the image.
        imageUri = (Uri)savedInstanceState.getParcelable("com.garlevio.android.voicestorm.ImageUri");
        if (imageUri != null) {
          showImagePreview(imageUri);
        }
      }
    }
  }

  private void setActiveState(int hintResId) {
    binding.titleInput.setVisibility(View.VISIBLE);
    binding.titleInput.setHint(getString(hintResId));
  }

  private void handleImportResponse(DsApiResponse<DsApiPostImport> response) {
    // On success the form moves to step 3 and turns busy; it stays single-step only when the
    // provider is not a social post provider.
    if (DsApiUtilities.hasResult(response)) {
      viewModel.getStepIndex().set(3);
      viewModel.setBusy(true);
      viewModel.getSingleStep().set(!response.result.isSocialPostProvider);
      // Imports from a media channel clear other attachments and hide the documents list.
      if (ChannelTypeHelper.isMediaChannel(response.result.provider)) {
        viewModel.clearAttachments();
        binding.documentsView.setVisibility(View.GONE);
      }
      applyImportedPost(response.result);
    } else {
      viewModel.getStepIndex().set(1);
      // The host activity may handle the error itself; only when it does not is the import error
      // dialog shown.
      if (!getHostActivity().handleApiErrors(false, null, null, response.error)) {
        Callback activateCallback = createCallback("onErrorImportLink");
        showImportError(response, activateCallback);
      }
    }
    // Cleared in both branches so that this response is handled once.
    PostImportCache.getInstance().clear();
  }

  public void showFiveImages(ViewGroup container, Context ctx, List<Uri> uris) {
    LayoutInflater inflater = LayoutInflater.from(ctx);
    ImageGalleryFiveBinding binding = ImageGalleryFiveBinding.inflate(inflater, container, true);
    Glide.with(ctx).load(uris.get(0)).into(binding.firstImage);
    Glide.with(ctx).load(uris.get(1)).into(binding.secondImage);
    Glide.with(ctx).load(uris.get(2)).into(binding.thirdImage);
    Glide.with(ctx).load(uris.get(3)).into(binding.fourthImage);
    Glide.with(ctx).load(uris.get(4)).into(binding.fifthImage);
    // The overlay and count show how many images lie beyond the five tiles: 7 images give "+2".
    binding.hiddenOverlay.setVisibility(View.VISIBLE);
    binding.hiddenCountView.setVisibility(View.VISIBLE);
    binding.hiddenCountView.setText("+" + Integer.toString(uris.size() - 5));
  }

  public void showFiveImagesHidden(ViewGroup container, Context ctx, List<Uri> uris) {
    LayoutInflater inflater = LayoutInflater.from(ctx);
    ImageGalleryFiveBinding binding = ImageGalleryFiveBinding.inflate(inflater, container, true);
    Glide.with(ctx).load(uris.get(0)).into(binding.firstImage);
    Glide.with(ctx).load(uris.get(1)).into(binding.secondImage);
    Glide.with(ctx).load(uris.get(2)).into(binding.thirdImage);
    Glide.with(ctx).load(uris.get(3)).into(binding.fourthImage);
    Glide.with(ctx).load(uris.get(4)).into(binding.fifthImage);
    // Same five tiles with the overlay hidden, since with exactly five nothing is left over.
    binding.hiddenOverlay.setVisibility(View.GONE);
    binding.hiddenCountView.setVisibility(View.GONE);
  }

  private void onTitleFocusChanged(boolean hasFocus) {
    refreshOptionsMenu();
  }

  private void applyLinkText(@Nullable CharSequence text) {
    // A detected link moves to step 1 and is shown in blue only if it parses as a valid URL,
    // otherwise in black.
    viewModel.getStepIndex().set(1);
    binding.attachmentText.setText(text);
    int colorResId = SubmitPostUtils.isValidUrl(text) ? R.color.link : R.color.black;
    binding.attachmentText.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    submitLinkPreview(text);
  }

  private void submitLinkPreview(@Nullable CharSequence linkText) {
    // Only a valid URL goes on to step 2 and an import request, whose response reaches
    // handleImportResponse through the observer set up in onCreate.
    if (SubmitPostUtils.isValidUrl(linkText)) {
      viewModel.getStepIndex().set(2);
      PostImportCache.getInstance().importPost(linkText.toString());
    }
  }

  @Override
  public void onCompressVideoProgress(int progress) {
    uploadProgress.set(progress);
  }

  private void openCameraVideo() {
    FragmentCallback callback = createCallback("onPickVideo");
    MediaPickerFragment.getOrAddInstance(getFragmentManager()).captureVideo(callback);
  }

  private void openImagePicker() {
    FragmentCallback callback = createCallback("onPickImage");
    // Image capture is capped at 5242880 bytes, the same 5 MB limit used by onPickImage and
    // updateImages.
    MediaPickerFragment.getOrAddInstance(getFragmentManager()).captureImageLimited(false, 5242880, callback);
  }

  private void openVideoPicker() {
    FragmentCallback callback = createCallback("onPickVideo");
    MediaPickerFragment.getOrAddInstance(getFragmentManager()).pickVideo(callback);
  }

  private void showRemoveImagesDialog(Callback callback) {
    ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
    builder.setTitle(R.string.submit_remove_images_title);
    builder.setMessage(R.string.submit_remove_images_message);
    builder.setPositiveButton(R.string.submit_button_remove_images);
    builder.setNegativeButton(R.string.submit_button_continue);
    builder.setCallback(callback);
    builder.show(getFragmentManager());
  }

  private void showRemoveVideoDialog(Callback callback) {
    ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
    builder.setTitle(R.string.submit_remove_video_title);
    builder.setMessage(R.string.submit_remove_video_message);
    builder.setPositiveButton(R.string.submit_button_remove_video);
    builder.setNegativeButton(R.string.submit_button_continue);
    builder.setCallback(callback);
    builder.show(getFragmentManager());
  }


  /**
   * Mutates the drawable first so the red filter does not carry over to other users of the same
   * resource.
   */
  private Drawable tintDrawableRed(Drawable drawable) {
    if (drawable == null)
      return null;
    drawable = drawable.mutate();
    int color = ContextCompat.getColor(getContext(), R.color.red_400);
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    return drawable;
  }

  private void setToolbarToggle(AppCompatImageButton button, boolean toggled, int resourceId) {
    Drawable imageDrawable = ContextCompat.getDrawable(getContext(), resourceId);
    button.setImageDrawable(toggled ? tintDrawableRed(imageDrawable) : imageDrawable);
  }

  private void showSingleImagePreview(Uri channelImageUri, Drawable imageDrawable) {
    // Sizes the view from the drawable's intrinsic size within the short and long dimension
    // limits, then shows it and resets to a single step at step 0.
    if (imageDrawable != null) {
      int shortSize = getResources().getDimensionPixelSize(R.dimen.submit_image_short);
      int longSize = getResources().getDimensionPixelSize(R.dimen.submit_image_long);
      fitImageView(mediaBinding.imageView2, imageDrawable, shortSize, longSize);
      mediaBinding.imageView2.setVisibility(View.VISIBLE);
      mediaBinding.imageView2.setImageDrawable(imageDrawable);
      // Animated images start at once, and the lifecycle observer is handed the same animatable.
      if (imageDrawable instanceof Animatable) {
        Animatable animatable = (Animatable) imageDrawable;
        animatable.start();
        getLifecycle().addObserver(new SubmitPostUtils.AnimatableStarter(animatable));
      }
      viewModel.getStepIndex().set(0);
      viewModel.getSingleStep().set(true);
      refreshOptionsMenu();
    }
  }

  private void fitImageView(ImageView imageView, Drawable imageDrawable, int imageWidth, int imageHeight) {
    if (imageDrawable != null) {
      // The scaled size comes from the view model and is written straight into the view's layout
      // params, so the view must already be attached.
      Size displaySize = viewModel.computeScaledSize(imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight(), imageWidth, imageHeight);
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = displaySize.getWidth();
      layoutParams.height = displaySize.getHeight();
      imageView.setLayoutParams(layoutParams);
    }
  }

  private void showImagePreview(Uri channelImageUri) {
    // Clears what is currently shown before inflating the single-item layout into contentLayout.
    binding.contentLayout.removeAllViews();
    mediaBinding = ImageGalleryOneBinding.inflate(LayoutInflater.from(getContext()), binding.contentLayout, true);
    // pin the preview to all four sides of the content layout
    ConstraintSet constraintSet = new ConstraintSet();
    // ConstraintSet addresses views by id, so the inflated root is given a fresh id before it is
    // connected.
    mediaBinding.getRoot().setId(View.generateViewId());
    constraintSet.clone(binding.contentLayout);
    constraintSet.connect(mediaBinding.getRoot().getId(), ConstraintSet.LEFT, binding.contentLayout.getId(), ConstraintSet.LEFT, 0);
    constraintSet.connect(mediaBinding.getRoot().getId(), ConstraintSet.RIGHT, binding.contentLayout.getId(), ConstraintSet.RIGHT, 0);
    constraintSet.connect(mediaBinding.getRoot().getId(), ConstraintSet.TOP, binding.contentLayout.getId(), ConstraintSet.TOP, 0);
    constraintSet.connect(mediaBinding.getRoot().getId(), ConstraintSet.BOTTOM, binding.contentLayout.getId(), ConstraintSet.BOTTOM, 0);
    constraintSet.applyTo(binding.contentLayout);
    mediaBinding.setViewModel(viewModel);
    mediaBinding.setSubmitPost(this);
    Glide.with(this)
       .load(channelImageUri)
       .into(new SimpleTarget<Drawable>() {
         @Override
         public void onResourceReady(@NonNull Drawable resource,
             @Nullable Transition<? super Drawable> transition) {
           // Field and display mode 1 are set only once Glide delivers the image, so a failed load
           // leaves the earlier state in place.
           imageUri = channelImageUri;
           viewModel.getDisplayMode().set(1);
           showSingleImagePreview(channelImageUri, resource);
         }
       });
  }

  private void showVideoFile(File videoFile) {
    // Shows only the preview; unlike showVideoFromUri it does not clear images or start
    // compression.
    loadVideoPreview(MediaSource.fromFile(videoFile), null);
  }

  private void showVideoFromUri(Uri videoUri, MediaMetadataHelper metadataHelper) {
    binding.contentLayout.removeAllViews();
    this.mediaBinding = ImageGalleryOneBinding.inflate(LayoutInflater.from(getContext()), binding.contentLayout, true);
    this.mediaBinding.setViewModel(this.viewModel);
    this.mediaBinding.setSubmitPost(this);
    this.imageUri = null;
    // A video replaces any images; the preview and the compression check both start from the same
    // URI.
    imageUris.clear();
    this.videoUri = videoUri;
    loadVideoPreview(MediaSource.fromUri(getContext(), videoUri), metadataHelper);
    loadVideoAttachment(videoUri, metadataHelper);
  }

  private void loadVideoPreview(MediaSource videoSource, MediaMetadataHelper metadataHelper) {
    Glide.with(this)
       .load(videoSource.getUri())
       .into(new SimpleTarget<Drawable>() {
         @Override
         public void onResourceReady(@NonNull Drawable resource,
             @Nullable Transition<? super Drawable> transition) {
           Log.d("SimpleTarget", "onResourceReady: resource: " + resource + ", transition: " + transition);
           // The media source and display mode 2 are set only when a preview frame loads.
           viewModel.setMediaSource(videoSource);
           viewModel.getDisplayMode().set(2);
           showSingleImagePreview(videoSource.getUri(), resource);
         }
       });
  }

  private void loadVideoAttachment(@NonNull Uri videoUri, @NonNull MediaMetadataHelper metadataHelper) {
    ConnectionMonitor monitor = ConnectionMonitor.getInstance();
    // Returns while any compression is running, so a second video cannot start its own.
    if (monitor.isCompressing()) {
      return;
    }
    boolean compressNeeded = ConnectionMonitor.needsCompression(getContext(), videoUri, metadataHelper);
    if (compressNeeded) {
      String compressFileName = ConnectionMonitor.getCompressedFileName(videoUri);
      // The cache file name is derived from the video URI; an empty name skips compression
      // entirely.
      if (!TextUtils.isEmpty(compressFileName)) {
        File compressFile = new File(getContext().getCacheDir(), compressFileName);
        // reuse a previously compressed file, drop an empty one
        if (compressFile.exists()) {
          if (0 < compressFile.length()) {
            // A non-empty file left from an earlier run is applied at once, while an empty one is
            // deleted; compress is called in either case.
            onVideoCompressed(videoUri, compressFile);
          } else {
            compressFile.delete();
          }
        }

        monitor.compress(getSubmitActivity().getSubmissionId(), getContext(), videoUri, metadataHelper, compressFile);
      }
    }

  }

  private void showImportError(DsApiResponse<DsApiPostImport> response, Callback callback) {
    // The message comes from the API error, with a default text when none applies.
    String message = ErrorMessages.getErrorMessage(getContext(), R.string.submit_post_import_error_default, new DsApiError[] {response.error});

    Log.e("SubmitPostFragment", "showErrorImportLink: " + message);

    ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
    builder.setMessage(message);
    builder.setPositiveButton(R.string.ok);
    builder.setCallback(callback);

    String duplicateId;
    if (response.error != null) {
      // A duplicateId in the error data adds a button to open the existing post, and the id
      // reaches onErrorImportLink as its first argument.
      duplicateId = ErrorMessages.getJsonString(response.error.data, "duplicateId");
      if (!TextUtils.isEmpty(duplicateId)) {
        builder.setNegativeButton(R.string.submit_import_error_open_existing);
      }
    } else {
      // An empty id is passed when there was no error object, so onErrorImportLink skips
      // navigation.
      duplicateId = "";
    }
    callback.setArgs(duplicateId);
    builder.show(getFragmentManager());
  }

  @CallbackKeep
  private void onErrorImportLink(String duplicate, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        // OK resets the form; the negative button, present only for a duplicate, opens that post
        // with the submit screen recorded as its home-up target.
        resetForm();
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        if (!TextUtils.isEmpty(duplicate)) {
          BundleBuilder builder = BundleBuilder.create();
          builder.put("com.garlevio.android.voicestorm.HomeUpActivity", NavigationHelper.ScreenTarget.SubmitPost.name());
          builder.put("com.garlevio.android.voicestorm.PostId", duplicate);
          Bundle extras = builder.build();
          NavigationHelper.openScreen((Context) getActivity(), NavigationHelper.ScreenTarget.ViewPostFull, extras);
        }
        break;
    }
  }

  public void showImportImagesMenu(DsApiEnums.ArticleTypeEnum articleType) {
    BranchDialog.Builder builder = BranchDialog.newBuilder();
    // Removing the image (branch 1) is not offered for video imports; removing the post (2) and
    // cancel (0) always are.
    if (articleType != DsApiEnums.ArticleTypeEnum.Video) {
      builder.addBranch(R.string.submit_import_remove_image, 1);
    }
    builder.addBranch(R.string.submit_import_remove_post, 2);
    builder.addBranch(R.string.cancel, 0);
    builder.setCallback(createCallback("onPickImportImagesAction"));
    builder.show(getFragmentManager());
  }

  @CallbackKeep
  private void onPickCameraBranch(int result) {
    switch (result) {
      case 5:
        // Branch 5 opens the image picker at once if no video is attached, or asks to remove the
        // video first; branch 7 does the same for camera video against attached images.
        if (this.videoUri == null) {
          openImagePicker();
        } else {
          FragmentCallback callback = createCallback("removeVideoDialogCallback");
          callback.setArgs(5);
          showRemoveVideoDialog(callback);
        }
        return;
      case 7:
        if (imageUris.isEmpty()) {
          openCameraVideo();
        } else {
          FragmentCallback callback = createCallback("removeImageDialogCallback");
          callback.setArgs(7);
          showRemoveImagesDialog(callback);
        }
        return;
      default:
        Log.e("SubmitPostFragment", "onPickCameraBranch: unknown branch ID: " + result);
    }
  }

  @CallbackKeep
  private void onPickImportImagesAction(int result) {
    switch (result) {
      case 0:
        break;
      case 1:
        // Branch 1 sets busy to false, so getCandidateImageUri returns null and getPostUri falls
        // back to imageUri; branch 2 resets the whole form.
        clearImportFlag();
        break;
      case 2:
        resetForm();
        break;
    }
  }

  private void clearImportFlag() {
    viewModel.setBusy(false);
  }

  @CallbackKeep
  private void onPickImage(int resultCode, Uri uri) {
    if (resultCode == Activity.RESULT_OK) {
      if (uri != null) {
        long fileSize = FileUtils.getFileSize(getContext(), uri);
        // Images over 5 MB get the size error; smaller ones go to MediaCache, and display follows
        // from what the cache reports to the observer in onCreate.
        if (5242880L < fileSize) {
          showImageSizeError();
        } else {
          MediaCache.getInstance().setImageUri(uri);
        }
      } else {
        MessageDialogFragment.showAlert(getActivity(), (ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_image)), true);
      }
    }
  }

  @CallbackKeep
  private void onPickVideo(int resultCode, Uri uri, MediaMetadataHelper metadataHelper) {
    if (resultCode == Activity.RESULT_OK) {
      if (uri != null && metadataHelper != null) {
        long duration = metadataHelper.getDurationMs();
        Log.w("SubmitPostFragment", "VideoDuration (ms): " + duration + ", max: 241000");
        // 241000 ms is 241 seconds; longer videos get a message and are not attached.
        if (241000L < duration) {
          MessageDialogFragment.showMessage(getActivity(), getString(R.string.submit_post_error_video_duration_exceeded), false);
        } else {
          showVideoFromUri(uri, metadataHelper);
        }
      } else {
        MessageDialogFragment.showAlert(getActivity(), (ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_video)), true);
      }
    }
  }

  @CallbackKeep
  private void onPickDocument(int resultCode, Uri[] uris) {
    if(resultCode == Activity.RESULT_OK) {
      if(uris != null) {
        // The count is checked for the whole batch before adding any: with a maximum of 5 and 3
        // attached, picking 3 rejects all of them.
        if(viewModel.getDocuments().size() + uris.length > SubmitPostUtils.getMaxDocuments()) {
          MessageDialogFragment.showAlert(getActivity(),
              getContext().getString(R.string.error_load_document_exceed_maximum,SubmitPostUtils.getMaxDocuments()),
              true);
          return;
        }
        for(Uri uri : uris) {
          // Oversized files are skipped one at a time, with an alert for each, while the rest of
          // the batch is still added.
          if(SubmitPostUtils.getMaxDocumentBytes() < FileUtils.getFileSize(getContext(), uri)) {
            MessageDialogFragment.showAlert(getActivity(),
                getContext().getString(R.string.error_load_document_exceed_size, DsApiSettings.getInstance().getLimits().documentAttachmentMaxFileSizeInMb),
                true);
            continue;
          }
          // Documents and their URIs are added at the same index in two parallel lists, which
          // onDocumentClicked and onDeleteClicked rely on.
          viewModel.getDocuments().add(SubmitPostUtils.toDocumentInfo(uri));
          viewModel.getImageUris().add(uri);
        }
        // The flow stays single-step only while fewer than the maximum number of documents are
        // attached.
        viewModel.setSingleStep(viewModel.getDocuments().size() < SubmitPostUtils.getMaxDocuments());
        binding.documentsView.setDocumentsWithUploads(viewModel.getDocuments(), SubmitPostUtils.getMaxDocuments());
      }
      else {
        MessageDialogFragment.showAlert(getActivity(), (ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_document)), true);
      }
    }
  }

  @CallbackKeep
  private void onErrorDismissed(Bundle resultExtras) {
    // Used after compression errors and oversized videos; finishes the activity only if the
    // fragment is still attached.
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  private void resetDescriptionHint() {
    setActiveState(R.string.submit_edit_description_hint);
  }

  private String getDescriptionHtml() {
    DsApiPostImport importedPost = getImportedPost();
    if (importedPost != null) {
      // An imported post's description wins over the typed text, which is converted from
      // titleInput's spans to HTML.
      return importedPost.description;
    }
    return Html.toHtml(binding.titleInput.getText());
  }

  public void onDescriptionChanged(CharSequence s, int start, int before, int count) {
    boolean[] wasEmpty = new boolean[1];
    // Refreshes the menu only when the text goes from empty to filled or back, not on every
    // keystroke.
    if (isSimpleDeletion(s, start, before, count, wasEmpty)) {
      onTitleFocusChanged(wasEmpty[0]);
    }
  }

  /** Detects a whole-text change that leaves the text empty (true) or makes it non-empty (false). */
  private static boolean isSimpleDeletion(CharSequence s, int start, int before, int count, boolean[] wasEmpty) {
    // Clearing "abc" gives start 0, count 0, before 3 and length 0, setting true; pasting "hello"
    // into empty text gives count 5, before 0 and length 5, setting false; any other edit returns
    // false.
    int length = s.length();
    if (start == 0 && start + count == length) {
      if (length == 0 && before > 0) {
        if (wasEmpty != null && wasEmpty.length == 1) {
          wasEmpty[0] = true;
        }
        return true;
      }
      if (length > 0 && before == 0) {
        if (wasEmpty != null && wasEmpty.length == 1) {
          wasEmpty[0] = false;
        }
        return true;
      }
    }
    return false;
  }

  public void onDescriptionFocusChanged(View v, boolean hasFocus) {
    if (hasFocus) {
      // The expanded flag mirrors focus on the description field.
      viewModel.getExpanded().set(true);
    } else {
      viewModel.getExpanded().set(false);
    }
  }

  public void convertTypedLink(CharSequence s, int position, int oldChars, int newChars) {
    if (viewModel.getDisplayMode().get() != 0) {
      return;
    }
    // a typed whitespace ends a link; a paste of more than one character is checked as well
    if (1 == newChars && Character.isWhitespace(s.charAt(position))) {
      position = 0;
    } else if (1 >= newChars - oldChars) {
      return;
    }
    Editable text = binding.titleInput.getText();
    // A match of the web URL pattern is cut out of the text; failing that, findUrl searches the
    // text, and when neither finds anything the text stays as it is.
    int[] linkRange = SubmitPostUtils.findMentionRange(position, text, getAutoLinkPattern());
    CharSequence linkText = null;
    if (linkRange == null) {
      linkText = SubmitPostUtils.findUrl(position, text);
      if (TextUtils.isEmpty(linkText)) {
        return;
      }
    }
    if (linkRange != null) {
      Log.i("SubmitPostFragment",
          "link match range: " + Arrays.toString(linkRange) + ", \"" + text.subSequence(linkRange[0], linkRange[1]) + "\"");
    } else {
      Log.i("SubmitPostFragment", "span link: \"" + linkText + "\"");
    }
    if (linkRange != null) {
      linkText = text.subSequence(linkRange[0], linkRange[1]);
      // Deleting the matched range while the watcher is running moves the link out of the text
      // field and into the attachment line.
      text.delete(linkRange[0], linkRange[1]);
    }
    applyLinkText(linkText);
  }

  private static Pattern getAutoLinkPattern() {
    return PatternsCompat.AUTOLINK_WEB_URL;
  }

  private Uri getPostUri() {
    Uri candidateUri = getCandidateImageUri();
    // A candidate image chosen in the pager takes precedence over the single attached image.
    if (candidateUri != null) {
      return candidateUri;
    }
    return imageUri;
  }

  @Nullable
  private Uri getCandidateImageUri() {
    // Candidates count only while the import is busy; clearImportFlag turns this off.
    if (viewModel.getBusy().get()) {
      DsApiPostImport importedPost = getImportedPost();
      if (importedPost != null) {
        if (importedPost.candidateImages != null && !importedPost.candidateImages.isEmpty()) {
          int currentItem = binding.mediaPager.getCurrentItem();
          // The pager index addresses the list sorted by applyImportedPost, so page and candidate
          // line up; an index out of range yields null.
          if (0 <= currentItem && currentItem < importedPost.candidateImages.size()) {
            DsApiPostCandidateImage candidateImage = importedPost.candidateImages.get(currentItem);
            if (!TextUtils.isEmpty(candidateImage.url)) {
              Uri uri = Uri.parse(candidateImage.url);
              if (uri != null) {
                return uri;
              }
            }
          }
        }
      }
    }
    return null;
  }

  private DsApiPostImport getImportedPost() {
    DsApiPostImport importedPost = viewModel.getPostImport().get();
    return importedPost;
  }

  private void showImageSizeError() {
    ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
    builder.setMessage(R.string.submit_post_error_image_size_exceeded);
    // Offers only a cancel button.
    builder.setNegativeButton(R.string.cancel);
    builder.show(getFragmentManager());
  }

  @NonNull
  private View createCandidateImageView(ViewGroup container, int position, DsApiPostCandidateImage candidateImage) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    Glide.with(this).load(Uri.parse(candidateImage.url)).into(imageView);
    // Each page is added at imageScale times the candidate's size, in pixels.
    container.addView(imageView, Math.round(imageScale * candidateImage.width), Math.round(imageScale * candidateImage.height));
    return imageView;
  }

  private class CandidateImagePagerAdapter extends PagerAdapter {

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      if (object instanceof View) {
        container.removeView((View)object);
      }
    }

    @Override
    public int getCount() {
      DsApiPostImport importedPost = getImportedPost();
      // The page count follows the view model's import and is 0 with no import or no candidates;
      // refreshImagePager is needed for the pager to see a change.
      if (importedPost != null && importedPost.candidateImages != null) {
        return importedPost.candidateImages.size();
      }
      return 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      DsApiPostImport importedPost = getImportedPost();
      DsApiPostCandidateImage candidateImage = importedPost.candidateImages.get(position);
      View itemView = createCandidateImageView(container, position, candidateImage);
      // A long press on any candidate opens the remove image or post menu for the import's post
      // type.
      itemView.setOnLongClickListener((View v) -> {
        showImportImagesMenu(importedPost.getPostType());
        return true;
      });
      return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View viewItem, @NonNull Object object) {
      // Pages are keyed by the view itself, so instantiateItem returns the view it added.
      return viewItem == object;
    }
  }

  @CallbackKeep
  private void onPotentialDuplicateDialog(int which) {
    switch (which) {
      // Only cancel resets the form; continue keeps the import despite the duplicate warning.
      case DialogInterface.BUTTON_NEGATIVE:
        resetForm();
        break;
    }
  }

  private void resetForm() {
    viewModel.getStepIndex().set(0);
    viewModel.getSingleStep().set(true);
    viewModel.setBusy(false);
    // Clearing the import before refreshImagePager empties the pager, since its count comes from
    // the import.
    viewModel.getPostImport().set(null);
    viewModel.getSharingEnabled().set(true);
    fullTitle = null;
    PostTagCache.getInstance().setTags(null);
    binding.bodyInput.setText((CharSequence)null);
    binding.bodyInput.requestFocus();
    binding.titleInput.setText(null);
    setActiveState(getDescriptionHintResId());
    refreshImagePager();
    View focusView = binding.getRoot().findFocus();
    if (focusView instanceof AppCompatEditText) {
      // The keyboard is shown only if the focused view after reset is an edit text.
      getHostActivity().showKeyboard(focusView);
    }
  }

  private void showDuplicatePostDialog(Callback callback) {
    ErrorAlertDialog.Builder builder = new ErrorAlertDialog.Builder();
    builder.setMessage(R.string.submit_import_duplicate_post_warn);
    builder.setCallback(callback);
    builder.setPositiveButton(R.string.continue_label);
    builder.setNegativeButton(R.string.cancel);
    builder.show(getFragmentManager());
  }

  private void applyImportedPost(@NonNull DsApiPostImport result) {
    viewModel.getPostImport().set(result);
    // Any truncated title from an earlier import is dropped before the new title is applied.
    fullTitle = null;
    if (result.tags != null) {
      result.tags.isEmpty();
    }
    // The imported title goes into bodyInput only if it is empty, so text the user already typed
    // is kept.
    if (!TextUtils.isEmpty(result.title) && (binding.bodyInput.length() == 0)) {
      if (80 < result.title.length()) {
        // A title over 80 characters lifts the length limit; unfocused, the field shows the
        // formatted first 80 characters while fullTitle keeps all of them, so a 120-character
        // title is stored in full but shown truncated.
        ViewUtils.setMaxLength(binding.bodyInput, Integer.MAX_VALUE);

        if (binding.bodyInput.hasFocus()) {
          binding.bodyInput.setText(result.title);
          binding.bodyInput.setSelection(0);
        } else {
          String truncatedTitle = getString(R.string.submit_import_truncated_title_format,
              result.title.substring(0, 80));
          binding.bodyInput.setText(truncatedTitle);
          binding.bodyInput.setSelection(0);
          fullTitle = result.title;
        }
      } else {
        // Titles of 80 characters or fewer are shown whole, and the field is capped at 80.
        ViewUtils.setMaxLength(binding.bodyInput, 80);
        binding.bodyInput.setText(result.title);
        binding.bodyInput.setSelection(0);
      }
    }
    result.largeImageAssetId = null;
    if (result.candidateImages != null && !result.candidateImages.isEmpty()) {
      DisplayMetrics displayMetrics = Utilities.getRealDisplayMetrics(getContext());
      ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams)binding.previewContainer.getLayoutParams();
      // Usable width is the display width less the preview margins and the widths of the progress
      // and GIF containers beside it.
      int displayWidth = displayMetrics.widthPixels
          - (containerParams.getMarginStart() + containerParams.getMarginEnd())
          - binding.progressContainer.getLayoutParams().width
          - binding.gifContainer.getLayoutParams().width;
      int maxImageWidth = 0;
      int maxImageHeight = 0;
      for (int index = 0; index < result.candidateImages.size(); ++index) {
        DsApiPostCandidateImage candidate = result.candidateImages.get(index);
        if (maxImageWidth < candidate.width) {
          maxImageWidth = candidate.width;
        }
        if (maxImageHeight < candidate.height) {
          maxImageHeight = candidate.height;
        }
      }
      // The scale is derived from the widest candidate, so the widest fits the usable width and
      // the pager's height uses the tallest candidate at that scale.
      imageScale = Utilities.intRatio(displayWidth, maxImageWidth);
      binding.mediaPager.getLayoutParams().height = Math.round(imageScale * maxImageHeight);
      // Sorted widest first; the maxima were already taken, so the order only changes which
      // candidate the pager shows first.
      Collections.sort(result.candidateImages, (left, right) -> Integer.compare(right.width, left.width));
    }
    refreshImagePager();
    if (result.isPotentialDuplicate) {
      Callback callback = createCallback("onPotentialDuplicateDialog");
      showDuplicatePostDialog(callback);
    }
    // Sharing is switched off for imports the server marks as blacklisted for sharing.
    viewModel.getSharingEnabled().set(!result.isSharingBlacklisted);
  }

  private String getTitleText() {
    DsApiPostImport importedPost = getImportedPost();
    if (importedPost != null && !TextUtils.isEmpty(importedPost.title) && 80 < importedPost.title.length()) {
      // While the field is unfocused and shows the truncated form, the saved full title is
      // returned instead of the shortened text.
      if (!binding.bodyInput.hasFocus() && !TextUtils.isEmpty(fullTitle)) {
        return fullTitle.toString();
      }
      return binding.bodyInput.getText().toString();
    }
    return binding.bodyInput.getText().toString();
  }

  public void onTitleFocusToggled(View v, boolean hasFocus) {
    DsApiPostImport importedPost = getImportedPost();
    if (importedPost != null && !TextUtils.isEmpty(importedPost.title) && 80 < importedPost.title.length()) {
      // Gaining focus brings back the full imported title for editing; losing it with more than 80
      // characters saves the text and shows the truncated format again.
      if (hasFocus) {
        if (TextUtils.isEmpty(fullTitle)) {
          fullTitle = importedPost.title;
        }
        binding.bodyInput.setText(fullTitle);
      } else if (80 < binding.bodyInput.length()) {
        fullTitle = binding.bodyInput.getText();
        String truncated = getString(R.string.submit_import_truncated_title_format,
            fullTitle.subSequence(0, 80));
        binding.bodyInput.setText(truncated);
      } else {
        fullTitle = null;
      }
    } else {
      // Without a long imported title, focus changes only collapse the expanded state.
      viewModel.getExpanded().set(false);
    }
  }

  @Override
  public void onDocumentClicked(DocumentsView documentsView,
                                DsApiDocumentInfo info) {
    Uri foundUri = null;
    for(int i = 0 ; i<viewModel.getDocuments().size(); i++) {
      DsApiDocumentInfo documentInfo = viewModel.getDocuments().get(i);
      // Matches on id, MIME type, file name and extension ignoring case; the URI at the same index
      // in the parallel list is opened, and foundUri stays null if nothing matches.
      if(documentInfo.id.equalsIgnoreCase(info.id) &&
          documentInfo.mimeType.equalsIgnoreCase(info.mimeType) &&
          documentInfo.fileName.equalsIgnoreCase(info.fileName) &&
          documentInfo.extension.equalsIgnoreCase(info.extension)) {
        foundUri = viewModel.getImageUris().get(i);
        break;
      }
    }
    MediaPickerFragment.getOrAddInstance(getFragmentManager()).viewFile(foundUri);
  }

  @Override
  public void onMoreClicked(DocumentsView documentsView) {

  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void onDeleteClicked(int index) {
    // Removes the same index from both parallel lists, then redraws the list and rechecks the
    // single-step limit.
    viewModel.getDocuments().remove(index);
    viewModel.getImageUris().remove(index);
    binding.documentsView.setDocumentsWithUploads(viewModel.getDocuments(), SubmitPostUtils.getMaxDocuments());
    viewModel.setSingleStep(viewModel.getDocuments().size() < SubmitPostUtils.getMaxDocuments());
  }

  private void requestGalleryOrPermission() {
    resetDescriptionHint();
    int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
        Manifest.permission.READ_EXTERNAL_STORAGE);

    // Without read access the permission is requested with code 50, and onRequestPermissionsResult
    // opens the picker once it is granted.
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[] {
          Manifest.permission.READ_EXTERNAL_STORAGE
      }, 50);
    } else {
      showSubmitFragment(ImagePickerFragment.FRAGMENT_TAG,
          () -> ImagePickerFragment.newInstance(FRAGMENT_TAG));
    }
  }

  @Override
  public void onCompressVideoError(String compressError) {
    Log.e("SubmitPostFragment", "onCompressVideoError: compressError: " + compressError);
    uploadProgress.set(0);
    // The error dialog's callback finishes the activity when dismissed, and the monitor is
    // finished so later compression can start.
    MessageDialogFragment.showAlertWithCallback(
            getActivity(), getString(R.string.submit_post_error_video_compression),
            compressError,
            true,
            createCallback("onErrorDismissed")
    );
    ConnectionMonitor.getInstance().finish();
  }

  @Override
  public void onCompressVideoComplete(Uri originalUri, File compressedFile) {
    uploadProgress.set(100);
    refreshOptionsMenu();
    // A cancelled run still finishes the monitor and sets progress to 100, but its file is not
    // applied.
    if (!ConnectionMonitor.getInstance().isCancelled()) {
      onVideoCompressed(originalUri, compressedFile);
    }
    ConnectionMonitor.getInstance().finish();
  }

  private void onVideoCompressed(Uri originalUri, File compressedFile) {
    long originalSize = FileUtils.getFileSize(getContext(), originalUri);
    long compressedSize = compressedFile.length();
    long maxSize = ConnectionMonitor.getMaxBytes();
    Log.i("SubmitPostFragment", "onCompressVideo: original file: " + originalSize + " bytes, compressed to: " + compressedSize + " bytes, max: " + maxSize);
    if (maxSize < compressedSize) {
      // The limit is shown in whole megabytes: a limit of 104857600 bytes reads as 100.
      int megaBytes = (int) (maxSize / 1024 / 1024);
      MessageDialogFragment.showAlertWithCallback(
              getActivity(),
              getString(R.string.submit_post_error_video_size_exceeded, megaBytes),
              null,
              false,
              createCallback("onErrorDismissed")
      );
    } else {
      // A compressed file within the limit replaces the preview through showVideoFile.
      showVideoFile(compressedFile);
    }
  }
}
