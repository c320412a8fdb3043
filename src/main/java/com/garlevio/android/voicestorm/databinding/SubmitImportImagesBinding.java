/*
 * Binds the import-post submit layout to two models: an ImportPostHandler (the editor) and a
 * PostSubmitViewModel. Setters and observable-field callbacks OR bits into mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits under the lock, reads only the model
 * values whose bits are set, derives visibility, alpha, padding and text from them, and writes
 * these to the views. Clicks and text edits come back through numbered BindingClickListener and
 * TextRouter callbacks and are forwarded to the editor, some of them only when the display mode is
 * 0. The pager's current item also feeds the rebind, through an inverse-binding listener.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.ViewPagerBindings;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.generated.callback.TextRouter;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.ImportPostHandler;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;

import java.util.ArrayList;

/**
 * Each view callback carries a source id, and the two callback methods switch on that id to pick
 * the editor method to call. mEditorViewModel, mPostViewModel and the views passed to super are
 * inherited from FragmentSubmitPostBinding rather than declared here.
 */
public class SubmitImportImagesBinding extends FragmentSubmitPostBinding implements
		BindingClickListener.Callback2,
		TextRouter.TextHandler {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps the ids of three views that have no binding expressions to slots 22 to 24 of the
	 * bindings array, so mapBindings can place them by id.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	/**
	 * The root and two further views, slots 0, 16 and 17, are bound here but not passed to the
	 * superclass; slot 16 is the progress bar and slot 17 is the attached-media image that calls
	 * onClickAttachedMedia.
	 */
	@NonNull
	private final ConstraintLayout mboundView0;
	@NonNull
	private final ProgressBar mboundView16;
	@NonNull
	private final ImageView mboundView17;
	/**
	 * Cached listener wrappers. Each is created on the first bind that has a non-null editor, and
	 * setValue re-points it at the current editor on later binds, so no new object is made per
	 * rebind.
	 */
	private TitleFocusListener fragmentPostViewModelOnTitleFocusChangeAndroidViewViewOnFocusChangeListener;
	private BodyFocusListener fragmentPostViewModelOnBodyFocusChangeAndroidViewViewOnFocusChangeListener;
	private EditorActionListener fragmentPostViewModelEditorActionAndroidWidgetTextViewOnEditorActionListener;
	// Marks the pager's current item as changed so the arrows get rebound
	private InverseBindingListener currentPostMediaUrlAttrChanged = new InverseBindingListener() {
		@Override
		public void onChange() {
			// The lock matches every other write to mDirtyFlags, so this bit cannot be lost while
			// executeBindings is taking a snapshot.
			synchronized (SubmitImportImagesBinding.this) {
				mDirtyFlags = mDirtyFlags | 0x80L;
			}
			requestRebind();
		}
	};
	/**
	 * Dirty bits are 0x1 display mode, 0x2 post import, 0x4 editor progress, 0x8 step index, 0x10
	 * busy flag, 0x20 editor model, 0x40 post model, 0x80 pager item and 0x100 full rebind. The
	 * field starts at -1 so hasPendingBindings is true before the constructor's invalidateAll
	 * narrows it to 0x100.
	 */
	private long mDirtyFlags = -1L;
	/**
	 * Click and text callbacks, one per source id; each passes its id to _internalCallbackOnClick
	 * or onTextChanged, and they are attached to views only in the full-rebind pass.
	 */
	@Nullable
	private final View.OnClickListener mCallback2;
	@Nullable
	private final View.OnClickListener mCallback9;
	@Nullable
	private final View.OnClickListener mCallback1;
	@Nullable
	private final TextViewBindingAdapter.OnTextChanged mCallback8;
	@Nullable
	private final View.OnClickListener mCallback7;
	@Nullable
	private final View.OnClickListener mCallback11;
	@Nullable
	private final View.OnClickListener mCallback6;
	@Nullable
	private final TextViewBindingAdapter.OnTextChanged mCallback5;
	@Nullable
	private final View.OnClickListener mCallback4;
	@Nullable
	private final View.OnClickListener mCallback10;
	@Nullable
	private final TextViewBindingAdapter.OnTextChanged mCallback3;

	/**
	 * mapBindings walks root and fills a 25-slot array with views, found by tag and by the ids in
	 * sViewsWithIds; the private constructor then hands out the slots.
	 */
	public SubmitImportImagesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
	}

	private SubmitImportImagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// 5 is the count of observable local fields, slots 0 to 4, used by updateRegistration and
		// onFieldChange.
		super(bindingComponent, root, 5
				, (ImageView) bindings[14]
				, (AppCompatEditText) bindings[12]
				, (AppCompatEditText) bindings[10]
				, (AppCompatEditText) bindings[13]
				, (AppCompatEditText) bindings[18]
				, (Barrier) bindings[23]
				, (AppCompatImageButton) bindings[20]
				, (AppCompatImageButton) bindings[21]
				, (DsTextView) bindings[24]
				, (AppCompatImageButton) bindings[19]
				, (ImageView) bindings[11]
				, (ConstraintLayout) bindings[1]
				, (DsTextView) bindings[8]
				, (ViewPager) bindings[22]
				, (Group) bindings[6]
				, (FrameLayout) bindings[2]
				, (ImageView) bindings[3]
				, (FrameLayout) bindings[4]
				, (ImageView) bindings[5]
				, (DsTextView) bindings[7]
				, (DsTextView) bindings[9]
				, (ImageView) bindings[15]
		);
		// Clearing the tags removes the binding markers once each view is captured, and setRootTag
		// then links root back to this binding.
		this.mboundView0 = (ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView16 = (ProgressBar) bindings[16];
		this.mboundView16.setTag(null);
		this.mboundView17 = (ImageView) bindings[17];
		this.mboundView17.setTag(null);
		this.removeMediaImage.setTag(null);
		this.linkEdit.setTag(null);
		this.tagEdit.setTag(null);
		this.titleEdit.setTag(null);
		this.bodyEdit.setTag(null);
		this.addMediaButton.setTag(null);
		this.addLinkButton.setTag(null);
		this.clearLinkButton.setTag(null);
		this.closeImage.setTag(null);
		this.contentLayout.setTag(null);
		this.hintView.setTag(null);
		this.mediaGroup.setTag(null);
		this.previewFrame.setTag(null);
		this.previewImage.setTag(null);
		this.videoFrame.setTag(null);
		this.videoIcon.setTag(null);
		this.errorView.setTag(null);
		this.counterView.setTag(null);
		this.mediaImage.setTag(null);
		setRootTag(root);
		// listeners
		mCallback2 = new BindingClickListener(this, 2);
		mCallback9 = new BindingClickListener(this, 9);
		mCallback1 = new BindingClickListener(this, 1);
		mCallback8 = new TextRouter(this, 8);
		mCallback7 = new BindingClickListener(this, 7);
		mCallback11 = new BindingClickListener(this, 11);
		mCallback6 = new BindingClickListener(this, 6);
		mCallback5 = new TextRouter(this, 5);
		mCallback4 = new BindingClickListener(this, 4);
		mCallback10 = new BindingClickListener(this, 10);
		mCallback3 = new TextRouter(this, 3);
		// Marks everything dirty so the first executeBindings binds all views and wires the
		// callbacks.
		invalidateAll();
	}

	static {
		sIncludes = null;
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(com.uipath.hq.garlevio.R.id.submit_import_images, 22);
		sViewsWithIds.put(com.uipath.hq.garlevio.R.id.submit_icon_barrier, 23);
		sViewsWithIds.put(com.uipath.hq.garlevio.R.id.submit_icon_text, 24);
	}

	/**
	 * True while any dirty bit is set, including bits from observable changes that have not been
	 * executed yet.
	 */
	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the single full-rebind bit 0x100 instead of OR-ing it in; every mask tested in
	 * executeBindings contains 0x100, so all views are rebound.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 256L;
		}
		requestRebind();
	}

	/**
	 * Variable id 81 selects the editor and 45 the post model. Other ids return false, so the
	 * caller learns this layout has no such variable. A wrong type for a known id throws
	 * ClassCastException at the cast.
	 */
	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		if (81 == variableId) {
			setEditorViewModel((ImportPostHandler) variable);
		} else if (45 == variableId) {
			setPostViewModel((PostSubmitViewModel) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	/**
	 * Sets bit 0x40 and notifies id 45 before requesting a rebind; the new model's observable
	 * fields are registered only during the next executeBindings.
	 */
	@Override
	public void setPostViewModel(@Nullable PostSubmitViewModel postViewModel) {
		this.mPostViewModel = postViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x40L;
		}
		notifyPropertyChanged(45);
		super.requestRebind();
	}

	/**
	 * Slot numbers follow the updateRegistration calls in executeBindings: 0 display mode, 1 post
	 * import, 2 editor progress, 3 step index, 4 busy flag. The handler names do not match those
	 * meanings, so go by the slot.
	 */
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onChangeCurrentCount((ObservableInt) object, fieldId);
			case 1:
				return onChangeImportField((ObservableField<DsApiPostImport>) object, fieldId);
			case 2:
				return onChangeCountIndex((ObservableInt) object, fieldId);
			case 3:
				return onChangeStateCount((ObservableInt) object, fieldId);
			case 4:
				return onChangeFlag((ObservableBoolean) object, fieldId);
		}
		return false;
	}

	/**
	 * Only property id 0 sets the slot's bit and returns true; any other id returns false, so no
	 * rebind follows. The four handlers below use the same pattern.
	 */
	private boolean onChangeCurrentCount(ObservableInt observableIntField, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 1, the post import, sets 0x2, which feeds the texts, linkEdit focusability, the
	 * candidate-image checks and the media group.
	 */
	private boolean onChangeImportField(ObservableField<DsApiPostImport> observableFieldField, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x2L;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 2 is the editor's progress field; its bit 0x4 is part of mask 0x124, so the progress
	 * bar value is rewritten.
	 */
	private boolean onChangeCountIndex(ObservableInt observableIntField, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x4L;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 3, the step index, sets 0x8, and through mask 0x148 this refreshes edit visibility, the
	 * option buttons and tagEdit padding.
	 */
	private boolean onChangeStateCount(ObservableInt observableIntField, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x8L;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 4, the busy flag, is registered only while candidate images are non-empty; its bit 0x10
	 * reaches the media group through mask 0x152.
	 */
	private boolean onChangeFlag(ObservableBoolean observableBooleanField, int fieldId) {
		switch (fieldId) {
			case 0: {
				synchronized (this) {
					mDirtyFlags |= 0x10L;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Each section tests the dirty bits of the inputs it reads and otherwise leaves its locals at
	 * placeholder values, which the matching write block skips because it tests the same bits.
	 */
	@Override
	protected void executeBindings() {
		long dirtyFlags;
		// Taking and clearing under the lock means a change arriving mid-bind sets fresh bits and
		// triggers another pass instead of being lost. Bits such as 0x1000, 0x10000 and 0x40000
		// are OR-ed into this local copy only, to switch on later sections for this pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0L;
		}
		ImportPostHandler editorViewModel = mEditorViewModel;
		PostSubmitViewModel postViewModel = mPostViewModel;
		BodyFocusListener bodyFocusListener;
		EditorActionListener editorActionListener;
		CharSequence bodyHint;
		TitleFocusListener titleFocusListener;
		ObservableInt progressField;
		int progress;
		// Editor section: 0x20 or 0x100 rebuild the listeners and the hint, while 0x4 alone only
		// re-reads progress.
		if ((dirtyFlags & 0x124L) != 0L) {
			// With no editor, all three listeners and the hint become null, and passing null to
			// the views below removes any listener set earlier.
			if ((dirtyFlags & 0x120L) != 0L && editorViewModel != null) {
				TitleFocusListener titleListenerInstance = fragmentPostViewModelOnTitleFocusChangeAndroidViewViewOnFocusChangeListener;
				if (titleListenerInstance == null) {
					titleListenerInstance = new TitleFocusListener();
					fragmentPostViewModelOnTitleFocusChangeAndroidViewViewOnFocusChangeListener = titleListenerInstance;
				}
				titleFocusListener = titleListenerInstance.setValue(editorViewModel);
				BodyFocusListener bodyListenerInstance = fragmentPostViewModelOnBodyFocusChangeAndroidViewViewOnFocusChangeListener;
				if (bodyListenerInstance == null) {
					bodyListenerInstance = new BodyFocusListener();
					fragmentPostViewModelOnBodyFocusChangeAndroidViewViewOnFocusChangeListener = bodyListenerInstance;
				}
				bodyFocusListener = bodyListenerInstance.setValue(editorViewModel);
				EditorActionListener editorListenerInstance = fragmentPostViewModelEditorActionAndroidWidgetTextViewOnEditorActionListener;
				if (editorListenerInstance == null) {
					editorListenerInstance = new EditorActionListener();
					fragmentPostViewModelEditorActionAndroidWidgetTextViewOnEditorActionListener = editorListenerInstance;
				}
				editorActionListener = editorListenerInstance.setValue(editorViewModel);
				bodyHint = editorViewModel.getTitleHint();
			} else {
				titleFocusListener = null;
				bodyFocusListener = null;
				editorActionListener = null;
				bodyHint = null;
			}
			if (editorViewModel != null) {
				progressField = editorViewModel.getProgress();
			} else {
				progressField = null;
			}
			// Registering slot 2 on each pass moves the observation to the current editor's
			// progress field; a null field unregisters it.
			updateRegistration(2, progressField);
			if (progressField != null) {
				progress = progressField.get();
			} else {
				progress = 0;
			}
		} else {
			titleFocusListener = null;
			bodyFocusListener = null;
			editorActionListener = null;
			bodyHint = null;
			progressField = null;
			progress = 0;
		}
		int currentItem;
		boolean hasPreviousImage;
		// The pager item is read when the import, the post model, the pager item or a full rebind
		// is dirty. Example: item 0 gives hasPreviousImage false and item 1 gives true.
		if ((dirtyFlags & 0x1c2L) != 0L) {
			currentItem = mediaPager.getCurrentItem();
			if ((dirtyFlags & 0x180L) != 0L) {
				hasPreviousImage = currentItem > 0;
			} else {
				hasPreviousImage = false;
			}
		} else {
			currentItem = 0;
			hasPreviousImage = false;
		}
		boolean candidateImagesNotEmpty;
		boolean bodyFocusable;
		boolean primaryOptionVisible;
		boolean hasNextImage;
		float submitAlpha;
		boolean linkEditVisible;
		boolean statusVisible;
		boolean secondaryOptionVisible;
		boolean optionsEnabled;
		int inputPaddingEnd;
		boolean inputActionVisible;
		boolean submitEnabled;
		boolean inputEditVisible;
		boolean isUploading;
		boolean inputMessageVisible;
		float optionsAlpha;
		String description;
		String title;
		if ((dirtyFlags & 0x1ffL) != 0L) {
			// Display-mode section. It is also entered for 0x4 and 0x20, because isUploading,
			// derived here, decides whether progress is read later.
			if ((dirtyFlags & 0x165L) != 0L) {
				ObservableInt submitStateField;
				if (postViewModel != null) {
					submitStateField = postViewModel.getDisplayMode();
				} else {
					submitStateField = null;
				}
				updateRegistration(0, submitStateField);
				int submitState;
				if (submitStateField != null) {
					submitState = submitStateField.get();
				} else {
					submitState = 0;
				}
				// Only 0x1, 0x40 and 0x100 recompute the submit outputs; the 0x4 and 0x20 paths
				// through this section need only isUploading.
				long submitDirty = dirtyFlags & 0x141L;
				if (submitDirty != 0L) {
					// Submit state 0 means idle: submit is clickable at full alpha. Any other
					// state (1 an image, 2 a video attached) dims it to 0.5 and shows the status
					// views with the attached picture.
					submitEnabled = submitState == 0;
					statusVisible = submitState != 0;
					if (submitDirty != 0L) {
						dirtyFlags |= submitEnabled ? 1048576L : 524288L;
					}
					if (submitEnabled) {
						submitAlpha = 1.0F;
					} else {
						submitAlpha = 0.5F;
					}
				} else {
					submitAlpha = 0.0F;
					submitEnabled = false;
					statusVisible = false;
				}
				// isUploading is true only for display mode 2; it sets local bit 0x1000, which
				// makes the progress section below re-read the editor's progress.
				isUploading = submitState == 2;
				if ((dirtyFlags & 0x165L) != 0L) {
					if (isUploading) {
						dirtyFlags |= 0x1000L;
					} else {
						dirtyFlags |= 0x800L;
					}
				}
			} else {
				isUploading = false;
				submitAlpha = 0.0F;
				submitEnabled = false;
				statusVisible = false;
			}
			// Post-import section; 0x80 is included because hasNextImage compares the candidate
			// count with the current pager item.
			if ((dirtyFlags & 0x1d2L) != 0L) {
				ObservableField<DsApiPostImport> postImportField;
				if (postViewModel != null) {
					postImportField = postViewModel.getPostImport();
				} else {
					postImportField = null;
				}
				updateRegistration(1, postImportField);
				DsApiPostImport postImport;
				if (postImportField != null) {
					postImport = postImportField.get();
				} else {
					postImport = null;
				}
				ArrayList<DsApiPostCandidateImage> candidateImages;
				if (postImport != null) {
					candidateImages = postImport.candidateImages;
				} else {
					candidateImages = null;
				}
				long importDirty = dirtyFlags & 0x152L;
				if (importDirty != 0L) {
					// A null candidate list makes the isEmpty branch yield false, so it counts as
					// not empty. A true result sets local bit 0x40000, and only that bit lets the
					// busy flag be read.
					candidateImagesNotEmpty = !(candidateImages != null ? candidateImages.isEmpty() : false);
					if (importDirty != 0L) {
						if (candidateImagesNotEmpty) {
							dirtyFlags |= 0x40000L;
						} else {
							dirtyFlags |= 0x20000L;
						}
					}
				} else {
					candidateImagesNotEmpty = false;
				}
				if ((dirtyFlags & 0x1c2L) != 0L) {
					// Example: with 3 candidates, item 1 gives 1 < 2, true, and item 2 gives
					// false; with no list the count is 0 and the test is false for any
					// non-negative item.
					int candidateCount = candidateImages != null ? candidateImages.size() : 0;
					hasNextImage = currentItem < candidateCount - 1;
				} else {
					hasNextImage = false;
				}
				// Title and description come straight from the import; with no import both are
				// null and bodyFocusable is false.
				if ((dirtyFlags & 0x142L) != 0L) {
					boolean isSocialPostProvider;
					if (postImport != null) {
						isSocialPostProvider = postImport.isSocialPostProvider;
						title = postImport.title;
						description = postImport.description;
					} else {
						title = null;
						description = null;
						isSocialPostProvider = false;
					}
					// Posts from a social provider make the title field not focusable in touch
					// mode.
					bodyFocusable = !isSocialPostProvider;
				} else {
					title = null;
					description = null;
					bodyFocusable = false;
				}
			} else {
				title = null;
				description = null;
				bodyFocusable = false;
				hasNextImage = false;
				candidateImagesNotEmpty = false;
			}
			// These are plain method calls, not observed fields, so later changes in the model
			// show only after setPostViewModel or invalidateAll.
			if ((dirtyFlags & 0x140L) != 0L && postViewModel != null) {
				primaryOptionVisible = postViewModel.canUseGalleries();
				secondaryOptionVisible = postViewModel.canUseVideos();
			} else {
				primaryOptionVisible = false;
				secondaryOptionVisible = false;
			}
			long inputDirty = dirtyFlags & 0x148L;
			if (inputDirty != 0L) {
				ObservableInt inputStateField;
				if (postViewModel != null) {
					inputStateField = postViewModel.getStepIndex();
				} else {
					inputStateField = null;
				}
				updateRegistration(3, inputStateField);
				int inputState;
				if (inputStateField != null) {
					inputState = inputStateField.get();
				} else {
					inputState = 0;
				}
				// Example: step 0 enables options at alpha 1 and shows linkEdit; step 1 keeps
				// options enabled, hides linkEdit and shows tagEdit; step 2 dims options to 0.5
				// and shows counterView; step 3 shows closeImage and contentLayout and widens
				// tagEdit's end padding from 8 to 40 dp.
				optionsEnabled = inputState <= 1;
				linkEditVisible = inputState < 1;
				inputActionVisible = inputState == 3;
				inputMessageVisible = inputState == 2;
				inputEditVisible = 1 <= inputState;
				if (inputDirty != 0L) {
					dirtyFlags |= optionsEnabled ? 16384L : 8192L;
				}
				if ((dirtyFlags & 0x148L) != 0L) {
					dirtyFlags |= inputActionVisible ? 4194304L : 2097152L;
				}
				optionsAlpha = optionsEnabled ? 1.0F : 0.5F;
				// The dp value is converted by Utilities.dpToPx using the root view's context
				// before it is applied as padding.
				float paddingDp = inputActionVisible ? 40.0F : 8.0F;
				inputPaddingEnd = Utilities.dpToPx(getRoot().getContext(), paddingDp);
			} else {
				inputPaddingEnd = 0;
				inputMessageVisible = false;
				inputActionVisible = false;
				linkEditVisible = false;
				inputEditVisible = false;
				optionsEnabled = false;
				optionsAlpha = 0.0F;
			}
		} else {
			isUploading = false;
			submitEnabled = false;
			statusVisible = false;
			submitAlpha = 0.0F;
			inputEditVisible = false;
			optionsEnabled = false;
			optionsAlpha = 0.0F;
			inputPaddingEnd = 0;
			inputMessageVisible = false;
			inputActionVisible = false;
			linkEditVisible = false;
			candidateImagesNotEmpty = false;
			bodyFocusable = false;
			description = null;
			title = null;
			primaryOptionVisible = false;
			secondaryOptionVisible = false;
			hasNextImage = false;
		}
		boolean progressStarted;
		// Runs only when isUploading set 0x1000; progress keeps the value read earlier if the
		// editor is null at this point.
		if ((dirtyFlags & 0x1000L) != 0L) {
			if (editorViewModel != null) {
				progressField = editorViewModel.getProgress();
			}
			updateRegistration(2, progressField);
			if (progressField != null) {
				progress = progressField.get();
			}
			progressStarted = progress > 0;
		} else {
			progressStarted = false;
		}
		boolean showImportImages;
		// If the candidates are empty, updateRegistration(4) is not called in this pass and
		// showImportImages stays false.
		if ((dirtyFlags & 0x40000L) != 0L) {
			ObservableBoolean showImportImagesField;
			if (postViewModel != null) {
				showImportImagesField = postViewModel.getBusy();
			} else {
				showImportImagesField = null;
			}
			updateRegistration(4, showImportImagesField);
			if (showImportImagesField != null) {
				showImportImages = showImportImagesField.get();
			} else {
				showImportImages = false;
			}
		} else {
			showImportImages = false;
		}
		// Progress counts as started only in display mode 2; a true result sets local bit 0x10000
		// so the completion check below runs.
		long uploadDirty = dirtyFlags & 0x165L;
		if (uploadDirty != 0L) {
			if (!isUploading) {
				progressStarted = false;
			}
			if (uploadDirty != 0L) {
				dirtyFlags |= progressStarted ? 65536L : 32768L;
			}
		} else {
			progressStarted = false;
		}
		long imagesDirty = dirtyFlags & 0x152L;
		int importImagesVisibility;
		if (imagesDirty != 0L) {
			// The media group is visible only when the candidates are non-empty and the busy flag
			// is true; otherwise it is GONE.
			if (!candidateImagesNotEmpty) {
				showImportImages = false;
			}
			if (imagesDirty != 0L) {
				dirtyFlags |= showImportImages ? 1024L : 512L;
			}
			if (!showImportImages) {
				importImagesVisibility = View.GONE;
			} else {
				importImagesVisibility = View.VISIBLE;
			}
		} else {
			importImagesVisibility = View.VISIBLE;
		}
		boolean progressIncomplete;
		// Example: progress 40 gives progressIncomplete true, and 100 gives false.
		if ((dirtyFlags & 0x10000L) != 0L) {
			ObservableInt currentProgressField = editorViewModel != null ? editorViewModel.getProgress() : progressField;
			updateRegistration(2, currentProgressField);
			progress = currentProgressField != null ? currentProgressField.get() : progress;
			progressIncomplete = progress < 100;
		} else {
			progressIncomplete = false;
		}
		long progressVisibilityDirty = dirtyFlags & 0x165L;
		// The progress bar shows only in display mode 2 with progress above 0 and below 100.
		// Example: mode 2 at 40 shows it, while mode 2 at 0 or 100, or mode 1 at any value, hides
		// it.
		boolean showProgress = progressVisibilityDirty != 0L ? (progressStarted ? progressIncomplete : false) : false;
		if ((dirtyFlags & 0x124L) != 0L) {
			mboundView16.setProgress(progress);
		}
		if (progressVisibilityDirty != 0L) {
			ViewBindings.setVisible(mboundView16, showProgress);
		}
		// Wiring for the full rebind only: callbacks, text watchers, the pager listener, length
		// limits of 250 for titleEdit and 80 for linkEdit, and button tints. None of these depend
		// on model values.
		if ((dirtyFlags & 0x100L) != 0L) {
			mboundView17.setOnClickListener(mCallback7);
			removeMediaImage.setOnClickListener(mCallback6);
			TextViewBindingAdapter.setTextWatcher(bodyEdit, null, mCallback5, null, null);
			TextViewBindingAdapter.setTextWatcher(titleEdit, null, mCallback3, null, null);
			TextViewBindingAdapter.setMaxLength(titleEdit, 250);
			TextViewBindingAdapter.setMaxLength(linkEdit, 80);
			TextViewBindingAdapter.setTextWatcher(linkEdit, null, mCallback8, null, null);
			closeImage.setOnClickListener(mCallback4);
			ViewPagerBindings.bindPageListeners(mediaPager, null, null, null, currentPostMediaUrlAttrChanged);
			previewFrame.setOnClickListener(mCallback1);
			videoFrame.setOnClickListener(mCallback2);
			// setImageTintList is called only on API 21 and later.
			if (ViewDataBinding.getBuildSdkInt() >= 21) {
				addMediaButton.setImageTintList(ViewUtils.primaryTintList());
				addLinkButton.setImageTintList(ViewUtils.primaryTintList());
				clearLinkButton.setImageTintList(ViewUtils.primaryTintList());
			}
		}
		// addLinkButton's click (source 11, validateDescription) is enabled only in display mode
		// 0, and its alpha is set only on API 11 and later.
		if ((dirtyFlags & 0x141L) != 0L) {
			ViewBindings.setVisible(mboundView17, statusVisible);
			ViewBindings.setVisible(removeMediaImage, statusVisible);
			ViewBindingAdapter.setOnClick(addLinkButton, mCallback11, submitEnabled);
			ViewBindings.setVisible(mediaImage, statusVisible);
			if (ViewDataBinding.getBuildSdkInt() >= 11) {
				addLinkButton.setAlpha(submitAlpha);
			}
		}
		// addMediaButton (source 10, onAddImageClicked) and clearLinkButton (source 9,
		// onAddVideoClicked) are clickable only while optionsEnabled is true.
		if ((dirtyFlags & 0x148L) != 0L) {
			ViewBindings.setVisible(linkEdit, linkEditVisible);
			ViewBindingAdapter.setPaddingEnd(tagEdit, inputPaddingEnd);
			ViewBindings.setVisible(tagEdit, inputEditVisible);
			ViewBindingAdapter.setOnClick(addMediaButton, mCallback10, optionsEnabled);
			ViewBindingAdapter.setOnClick(clearLinkButton, mCallback9, optionsEnabled);
			ViewBindings.setVisible(closeImage, inputActionVisible);
			ViewBindings.setVisible(contentLayout, inputActionVisible);
			ViewBindings.setVisible(counterView, inputMessageVisible);
			if (ViewDataBinding.getBuildSdkInt() >= 11) {
				addMediaButton.setAlpha(optionsAlpha);
				clearLinkButton.setAlpha(optionsAlpha);
			}
		}
		// These listeners come from the editor section and are null when there is no editor;
		// linkEdit also takes the editor's getTitleHint value as its hint.
		if ((0x120L & dirtyFlags) != 0L) {
			ViewBindings.setOnEditorActionListener(tagEdit, editorActionListener);
			ViewBindings.setOnFocusChange(titleEdit, titleFocusListener);
			linkEdit.setHint(bodyHint);
			ViewBindings.setOnFocusChange(linkEdit, bodyFocusListener);
		}
		// ViewBindings.setTextVisible receives the same text that setText writes, for both
		// hintView and errorView.
		if ((0x142L & dirtyFlags) != 0L) {
			linkEdit.setFocusableInTouchMode(bodyFocusable);
			TextViewBindingAdapter.setText(hintView, description);
			ViewBindings.setTextVisible(hintView, description);
			TextViewBindingAdapter.setText(errorView, title);
			ViewBindings.setTextVisible(errorView, title);
		}
		if ((0x140L & dirtyFlags) != 0L) {
			ViewBindings.setVisible(addMediaButton, primaryOptionVisible);
			ViewBindings.setVisible(clearLinkButton, secondaryOptionVisible);
		}
		// GONE removes the media group from the layout, so it takes no space when hidden.
		if ((dirtyFlags & 0x152L) != 0L) {
			mediaGroup.setVisibility(importImagesVisibility);
		}
		// previewImage follows hasPreviousImage, and videoIcon below follows hasNextImage, which
		// also depends on the import's candidate count.
		if ((dirtyFlags & 0x180L) != 0L) {
			ViewBindings.setVisible(previewImage, hasPreviousImage);
		}
		if ((dirtyFlags & 0x1c2L) != 0L) {
			ViewBindings.setVisible(videoIcon, hasNextImage);
		}
	}

	/**
	 * Maps click source ids to editor methods: 1 previewFrame, 2 videoFrame, 4 closeImage, 6
	 * removeMediaImage, 7 the attached-media image, 9 clearLinkButton, 10 addMediaButton, 11
	 * addLinkButton. Each case reads mEditorViewModel at click time and does nothing when it is
	 * null.
	 */
	@Override
	public final void _internalCallbackOnClick(int sourceId, View view) {
		switch (sourceId) {
			case 1: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onPreviousImageClick();
				}
				break;
			}
			case 2: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onNextImageClick();
				}
				break;
			}
			case 4: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onResetImport();
				}
				break;
			}
			case 6: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.clearMedia();
				}
				break;
			}
			case 7: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onClickAttachedMedia();
				}
				break;
			}
			case 9: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onAddVideoClicked();
				}
				break;
			}
			case 10: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.onAddImageClicked();
				}
				break;
			}
			case 11: {
				ImportPostHandler editorViewModel = mEditorViewModel;
				if (editorViewModel != null) {
					editorViewModel.validateDescription();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Text sources are 3 for titleEdit, 5 for bodyEdit and 8 for linkEdit. Sources 3 and 5 need
	 * both models and a non-null display-mode field, otherwise the edit is dropped and not queued.
	 */
	@Override
	public final void onTextChanged(int sourceId, CharSequence text, int start, int before, int count) {
		if (sourceId == 3) {
			ImportPostHandler editorViewModel = mEditorViewModel;
			PostSubmitViewModel postViewModel = mPostViewModel;
			if (postViewModel != null) {
				ObservableInt submitState = postViewModel.getDisplayMode();
				// Text changes are only forwarded while nothing is being submitted
				if (submitState != null && submitState.get() == 0 && editorViewModel != null) {
					editorViewModel.onTextChangedForLinks(text, start, before, count);
				}
			}
		} else if (sourceId == 5) {
			ImportPostHandler editorViewModel = mEditorViewModel;
			PostSubmitViewModel postViewModel = mPostViewModel;
			if (postViewModel != null) {
				ObservableInt submitState = postViewModel.getDisplayMode();
				if (submitState != null && submitState.get() == 0 && editorViewModel != null) {
					editorViewModel.onLinkTextChanged(text, start, before, count);
				}
			}
		} else if (sourceId == 8) {
			ImportPostHandler editorViewModel = mEditorViewModel;
			// The title is forwarded regardless of submit state: its emptiness turns the menu on or off.
			if (editorViewModel != null) {
				editorViewModel.onEmptyTextChanged(text, start, before, count);
			}
		}
	}

	/**
	 * Sets bit 0x20 and notifies id 81; the next pass re-points the cached listeners at this
	 * editor and registers its progress field in slot 2.
	 */
	@Override
	public void setEditorViewModel(@Nullable ImportPostHandler editorViewModel) {
		this.mEditorViewModel = editorViewModel;
		synchronized (this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(81);
		super.requestRebind();
	}

	/**
	 * Focus listener for titleEdit that calls onTitleFocusChange. setValue returns null for a null
	 * editor, so the binding clears the listener rather than installing one whose call would hit
	 * null.
	 */
	public static class TitleFocusListener implements View.OnFocusChangeListener{
		private ImportPostHandler value;
		@Override
		public void onFocusChange(View view, boolean hasFocus) { 
			this.value.onTitleFocusChange(view, hasFocus);
		}
		public TitleFocusListener setValue(ImportPostHandler value) { 
			this.value = value; 
			
			return (value == null) ? null : this;
		}
}
	/**
	 * Same pattern for linkEdit, calling onBodyFocusChange.
	 */
	public static class BodyFocusListener implements View.OnFocusChangeListener{
		private ImportPostHandler value;
		@Override
		public void onFocusChange(View view, boolean hasFocus) { 
			this.value.onBodyFocusChange(view, hasFocus);
		}
		public BodyFocusListener setValue(ImportPostHandler value) { 
			this.value = value; 
			
			return (value == null) ? null : this;
		}
}
	/**
	 * Same pattern for tagEdit's editor actions; the editor's return value tells the platform
	 * whether the action was consumed.
	 */
	public static class EditorActionListener implements TextView.OnEditorActionListener{
		private ImportPostHandler value;
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) { 
			return this.value.onEditorAction(view, actionId, event);
		}
		public EditorActionListener setValue(ImportPostHandler value) { 
			this.value = value; 
			
			return (value == null) ? null : this;
		}
}
}
