/*
 * Binds the post-submission screen's views to two variables: a SubmitPostFragment that receives
 * clicks, text and focus events, and a PostSubmitViewModel whose observable fields decide
 * visibility, clickability, alpha, checked state and texts. Observable changes, the two variable
 * setters, pager page changes and invalidateAll each OR a bit into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits in one synchronized step, derives only
 * the values whose inputs are dirty, and writes only the views whose masks match. During that pass
 * it also ORs higher branch bits into its local copy, so later steps know which side of an earlier
 * boolean was taken. Events from views come back through numbered callback objects, and three
 * dispatch methods route each source id to one fragment or view-model method, doing nothing while
 * that target variable is null.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.ViewPagerBindings;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.generated.callback.CheckedChangeListener;
import com.garlevio.android.voicestorm.generated.callback.TextRouter;
import com.garlevio.android.voicestorm.submit.SubmitPostFragment;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPostCandidateImage;
import com.garlevio.dsapi.v1.type.DsApiPostImport;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;

public class PostSubmitBinding extends SubmitPostFragmentBinding implements BindingClickListener.Callback2, CheckedChangeListener.CheckedChangeCallback, TextRouter.TextHandler {
   /**
    * Describes the child layouts that mapBindings inflates inside this one. The static initializer
    * fills it in, and it is sized to the same 29 slots as the bindings array.
    */
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(29);
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   /**
    * Root of the inflated layout, taken from index 0 of the bindings array and kept here only so
    * its tag can be cleared.
    */
   @NonNull
   private final ConstraintLayout mboundView0;
   /**
    * Container at index 1, inside which the included author layout is bound. It also has only its
    * tag cleared.
    */
   @NonNull
   private final ConstraintLayout mboundView1;
   /**
    * Each callback object carries the source id it was built with. That id selects the branch in
    * _internalCallbackOnClick (ids 2 to 5 and 7 to 13), _internalCallbackOnCheckedChanged (6) or
    * onTextChanged (1).
    */
   @Nullable
   private final View.OnClickListener mCallback3;
   @Nullable
   private final View.OnClickListener mCallback7;
   @Nullable
   private final CompoundButton.OnCheckedChangeListener mCallback6;
   @Nullable
   private final View.OnClickListener mCallback8;
   @Nullable
   private final View.OnClickListener mCallback13;
   @Nullable
   private final TextViewBindingAdapter.OnTextChanged mCallback1;
   @Nullable
   private final View.OnClickListener mCallback4;
   @Nullable
   private final View.OnClickListener mCallback2;
   @Nullable
   private final View.OnClickListener mCallback5;
   @Nullable
   private final View.OnClickListener mCallback11;
   @Nullable
   private final View.OnClickListener mCallback12;
   @Nullable
   private final View.OnClickListener mCallback9;
   @Nullable
   private final View.OnClickListener mCallback10;
   /**
    * Focus listeners are created lazily on the first bind that sees a non-null fragment and are
    * then reused, with setValue swapping in the current fragment.
    */
   private PostSubmitBinding.TitleFocusListener mBodyTitleFocusChangeAndroidViewViewOnFocusChangeListener;
   private PostSubmitBinding.BodyFocusListener mBodyContentFocusChangeAndroidViewViewOnFocusChangeListener;
   /**
    * Fires when the media pager's current page changes. It marks bit 8192 so the next pass
    * re-reads getCurrentItem and recomputes the visibility of the previous and next indicators.
    */
   private InverseBindingListener mediaPagerCurrentItemAttrChanged = new InverseBindingListener() {
      @Override
      public void onChange() {
         // The lock guards mDirtyFlags against executeBindings, which reads and clears it under
         // the same monitor.
         synchronized(PostSubmitBinding.this) {
            PostSubmitBinding.this.mDirtyFlags |= 8192L;
         }

         PostSubmitBinding.this.requestRebind();
      }
   };
   // Each bit marks an observable or variable whose views have to be rebound.
   private long mDirtyFlags;

   static {
      // include_post_author_view is bound inside view slot 1. Its binding is stored at index 25,
      // which the constructor casts to IncludedPostAuthorBinding.
      sIncludes.setIncludes(1, new String[]{"include_post_author_view"}, new int[]{25}, new int[]{R.layout.include_post_author_view});
      // Views that have ids but no binding expression get fixed indexes 26 to 28, so mapBindings
      // can still hand them to the superclass constructor.
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.submit_import_images, 26);
      sViewsWithIds.put(R.id.submit_attached_documents, 27);
      sViewsWithIds.put(R.id.submit_post_operation_icons_container, 28);
   }

   public PostSubmitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks the view tree under root and returns a 29-entry array. The private
      // constructor casts each index into a typed view field.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
   }

   private PostSubmitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The order of the casts must match the superclass constructor's parameter order. The 11 is
      // the number of local observable slots, the same range (0 to 10) that onFieldChange switches
      // over.
      super(bindingComponent, root, 11, (ConstraintLayout)bindings[16], (DocumentsView)bindings[27], (ConstraintLayout)bindings[3], (IncludedPostAuthorBinding)bindings[25], (AppCompatEditText)bindings[4], (AppCompatEditText)bindings[2], (AppCompatImageButton)bindings[18], (AppCompatImageButton)bindings[21], (AppCompatImageButton)bindings[24], (AppCompatImageButton)bindings[22], (AppCompatImageButton)bindings[19], (AppCompatImageButton)bindings[20], (AppCompatImageButton)bindings[23], (ImageView)bindings[14], (ConstraintLayout)bindings[5], (DsTextView)bindings[12], (ViewPager)bindings[26], (Group)bindings[10], (FrameLayout)bindings[6], (ImageView)bindings[7], (DsTextView)bindings[13], (FrameLayout)bindings[8], (ImageView)bindings[9], (DsTextView)bindings[11], (DsTextView)bindings[15], (ConstraintLayout)bindings[28], (DsApiCheckBox)bindings[17]);
      // -1 sets every bit, but invalidateAll at the end of the constructor replaces it with the
      // single full-rebind bit.
      this.mDirtyFlags = -1L;
      // Clearing each tag removes the binding marker that mapBindings used to locate that view in
      // the inflated tree.
      this.container.setTag(null);
      this.mboundView0 = (ConstraintLayout)bindings[0];
      this.mboundView0.setTag(null);
      this.mboundView1 = (ConstraintLayout)bindings[1];
      this.mboundView1.setTag(null);
      this.previewContainer.setTag(null);
      this.bodyInput.setTag(null);
      this.titleInput.setTag(null);
      this.boldButton.setTag(null);
      this.addMediaButton.setTag(null);
      this.draftButton.setTag(null);
      this.addDocumentButton.setTag(null);
      this.italicButton.setTag(null);
      this.underlineButton.setTag(null);
      this.cancelButton.setTag(null);
      this.errorText.setTag(null);
      this.attachmentIcon.setTag(null);
      this.characterCount.setTag(null);
      this.progressContainer.setTag(null);
      this.gifContainer.setTag(null);
      this.gifIcon.setTag(null);
      this.contentLayout.setTag(null);
      this.attachmentText.setTag(null);
      this.coverImage.setTag(null);
      this.titleText.setTag(null);
      this.mediaGroup.setTag(null);
      this.shareCheckBox.setTag(null);
      // Stores this binding on the root view so the binding can be looked up from that view later.
      this.setRootTag(root);
      // Each listener is built with this binding as its callback target and a fixed source id.
      // These ids are the case labels used by the dispatch methods further down.
      this.mCallback3 = new BindingClickListener(this, 3);
      this.mCallback7 = new BindingClickListener(this, 7);
      this.mCallback6 = new CheckedChangeListener(this, 6);
      this.mCallback8 = new BindingClickListener(this, 8);
      this.mCallback13 = new BindingClickListener(this, 13);
      this.mCallback1 = new TextRouter(this, 1);
      this.mCallback4 = new BindingClickListener(this, 4);
      this.mCallback2 = new BindingClickListener(this, 2);
      this.mCallback5 = new BindingClickListener(this, 5);
      this.mCallback11 = new BindingClickListener(this, 11);
      this.mCallback12 = new BindingClickListener(this, 12);
      this.mCallback9 = new BindingClickListener(this, 9);
      this.mCallback10 = new BindingClickListener(this, 10);
      // Sets the full-rebind bit and schedules the first executeBindings. Views get their initial
      // state only once that pass has run.
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      // Taking a snapshot and zeroing the flags under the lock means changes that arrive while
      // views are being written set fresh bits. They then cause another pass instead of being
      // lost.
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // The variables are read once into locals, so the whole pass works with a single fragment
      // and view model.
      SubmitPostFragment submitPost = this.submitPost;
      PostSubmitViewModel submitState = this.submitState;
      PostSubmitBinding.TitleFocusListener titleFocusListener;
      PostSubmitBinding.BodyFocusListener bodyFocusListener;
      // 0x4800 is the full-rebind bit 0x4000 plus the fragment-variable bit 0x800. With a null
      // fragment both listeners stay null, and the focus bindings below receive null.
      if ((dirtyFlags & 0x4800L) != 0L && submitPost != null) {
         PostSubmitBinding.TitleFocusListener titleListener = this.mBodyTitleFocusChangeAndroidViewViewOnFocusChangeListener;
         if (titleListener == null) {
            titleListener = new PostSubmitBinding.TitleFocusListener();
            this.mBodyTitleFocusChangeAndroidViewViewOnFocusChangeListener = titleListener;
         }

         // setValue returns the listener itself for a non-null fragment. Reusing the cached
         // instance avoids allocating new listeners on every fragment change.
         titleFocusListener = titleListener.setValue(submitPost);
         PostSubmitBinding.BodyFocusListener bodyListener = this.mBodyContentFocusChangeAndroidViewViewOnFocusChangeListener;
         if (bodyListener == null) {
            bodyListener = new PostSubmitBinding.BodyFocusListener();
            this.mBodyContentFocusChangeAndroidViewViewOnFocusChangeListener = bodyListener;
         }

         bodyFocusListener = bodyListener.setValue(submitPost);
      } else {
         bodyFocusListener = null;
         titleFocusListener = null;
      }

      int currentItem;
      boolean previousVisible;
      // 0x7002 covers full rebind, pager page change (0x2000), view-model change (0x1000) and
      // post-import change (0x2). The current page is needed for both the previous and the next
      // indicator.
      if ((dirtyFlags & 0x7002L) != 0L) {
         currentItem = this.mediaPager.getCurrentItem();
         // The previous indicator depends only on the page, so it is recomputed only on a full
         // rebind or a page change. For example, page 0 hides it and page 2 shows it.
         if ((dirtyFlags & 0x6000L) != 0L && currentItem > 0) {
            previousVisible = true;
         } else {
            previousVisible = false;
         }
      } else {
         currentItem = 0;
         previousVisible = false;
      }

      boolean pageIndexSet;
      boolean hasCandidateImages;
      boolean hasTargets;
      boolean documentsEnabled;
      ObservableInt stepIndex;
      int stepIndexValue;
      boolean formattingEnabled;
      boolean draftEnabled;
      boolean addDocumentVisible;
      boolean nextVisible;
      boolean addMediaVisible;
      boolean cancelVisible;
      boolean saveDraftVisible;
      boolean publishChecked;
      boolean stepBelowOne;
      boolean stepIsTwo;
      boolean stepAtLeastOne;
      boolean stepIsThree;
      float firstStepAlpha;
      boolean stepAtMostOne;
      boolean titleEditable;
      String description;
      String title;
      // 0x77fb is every source bit except the author include (0x4) and the fragment (0x800). A
      // fragment-only change therefore skips the whole view-model block and takes the defaults in
      // the else branch.
      if ((dirtyFlags & 0x77fbL) != 0L) {
         if ((dirtyFlags & 0x5001L) != 0L) {
            ObservableInt pageIndex;
            if (submitState != null) {
               pageIndex = submitState.getPageIndex();
            } else {
               pageIndex = null;
            }

            // Registering slot 0 makes later changes of this ObservableInt reach onFieldChange
            // with local id 0. Passing null drops the earlier registration in that slot.
            this.updateRegistration(0, pageIndex);
            // Any non-zero page index shows the preview container. A null field reads as 0 and
            // hides it.
            if ((pageIndex != null ? pageIndex.get() : 0) != 0) {
               pageIndexSet = true;
            } else {
               pageIndexSet = false;
            }
         } else {
            pageIndexSet = false;
         }

         // 0x7202 includes the busy bit 0x200 because the candidate list derived here gates the
         // progress indicator. It also includes the pager bit 0x2000 because the next indicator
         // needs the list size.
         if ((dirtyFlags & 0x7202L) != 0L) {
            ObservableField<DsApiPostImport> postImportField;
            if (submitState != null) {
               postImportField = submitState.getPostImport();
            } else {
               postImportField = null;
            }

            this.updateRegistration(1, postImportField);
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

            long candidateFlags = dirtyFlags & 0x5202L;
            if (candidateFlags != 0L) {
               // The result is false only for a non-null empty list. A null list, including when
               // there is no import at all, gives true, and so does a list of three images.
               hasCandidateImages = !(candidateImages != null ? candidateImages.isEmpty() : false);
               if (candidateFlags != 0L) {
                  // Bit 4294967296 (candidate images present) makes the busy field be read further
                  // down. 2147483648 marks the other branch and is not tested by any mask in this
                  // method.
                  dirtyFlags |= hasCandidateImages ? 4294967296L : 2147483648L;
               }
            } else {
               hasCandidateImages = false;
            }

            // With three candidate images, the next indicator shows on pages 0 and 1 (index below
            // 2) and hides on page 2. A missing list has size 0, so the test becomes index below
            // -1 and always fails.
            if ((dirtyFlags & 0x7002L) != 0L && currentItem < (candidateImages != null ? candidateImages.size() : 0) - 1) {
               nextVisible = true;
            } else {
               nextVisible = false;
            }

            // Title, description and the social-provider flag all come from the same import. With
            // no import the flag defaults to false, so the title input stays editable.
            if ((dirtyFlags & 0x5002L) != 0L) {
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

               titleEditable = !isSocialPostProvider;
            } else {
               title = null;
               description = null;
               titleEditable = false;
            }
         } else {
            title = null;
            description = null;
            titleEditable = false;
            nextVisible = false;
            hasCandidateImages = false;
         }

         // 0x5408 includes the visibility bit 0x400. A visibility change alone re-runs this step
         // and reads hasTargets again for the combination computed later.
         long targetsFlags = dirtyFlags & 0x5408L;
         if (targetsFlags != 0L) {
            ObservableBoolean hasTargetsField;
            if (submitState != null) {
               hasTargetsField = submitState.getHasTargets();
            } else {
               hasTargetsField = null;
            }

            this.updateRegistration(3, hasTargetsField);
            if (hasTargetsField != null) {
               hasTargets = hasTargetsField.get();
            } else {
               hasTargets = false;
            }

            if (targetsFlags != 0L) {
               // 65536 records that targets exist. Only then is getWhoEnabled read and registered
               // further down, so the container stays hidden whenever there are no targets.
               dirtyFlags |= hasTargets ? 65536L : 32768L;
            }
         } else {
            hasTargets = false;
         }

         // The value from getSingleStep gates the add-document button. 0x5050 includes the step
         // bit because that button also depends on the step.
         long documentsFlags = dirtyFlags & 0x5050L;
         if (documentsFlags != 0L) {
            ObservableBoolean documentsEnabledField;
            if (submitState != null) {
               documentsEnabledField = submitState.getSingleStep();
            } else {
               documentsEnabledField = null;
            }

            this.updateRegistration(4, documentsEnabledField);
            if (documentsEnabledField != null) {
               documentsEnabled = documentsEnabledField.get();
            } else {
               documentsEnabled = false;
            }

            if (documentsFlags != 0L) {
               // 1048576 asks the later step block to compute stepAtMostOne for the add-document
               // button.
               dirtyFlags |= documentsEnabled ? 1048576L : 524288L;
            }
         } else {
            documentsEnabled = false;
         }

         // These capability checks are plain method calls, not observables. They are refreshed
         // only on a full rebind or when a new view model is set. Add-media and cancel share one
         // rule: galleries or videos.
         if ((dirtyFlags & 0x5000L) != 0L && submitState != null) {
            saveDraftVisible = submitState.canUseGalleries();
            addDocumentVisible = submitState.canUseDocuments();
            addMediaVisible = submitState.canUseGalleries() || submitState.canUseVideos();
            cancelVisible = submitState.canUseGalleries() || submitState.canUseVideos();
         } else {
            saveDraftVisible = false;
            addDocumentVisible = false;
            addMediaVisible = false;
            cancelVisible = false;
         }

         if ((dirtyFlags & 0x5020L) != 0L) {
            ObservableBoolean publishEnabledField;
            if (submitState != null) {
               publishEnabledField = submitState.getPublishEnabled();
            } else {
               publishEnabledField = null;
            }

            // Slot 5 watches the publish flag that drives the share checkbox's checked state.
            this.updateRegistration(5, publishEnabledField);
            if (publishEnabledField != null) {
               publishChecked = publishEnabledField.get();
            } else {
               publishChecked = false;
            }
         } else {
            publishChecked = false;
         }

         long stepFlags = dirtyFlags & 0x5040L;
         if (stepFlags != 0L) {
            if (submitState != null) {
               stepIndex = submitState.getStepIndex();
            } else {
               stepIndex = null;
            }

            this.updateRegistration(6, stepIndex);
            if (stepIndex != null) {
               stepIndexValue = stepIndex.get();
            } else {
               stepIndexValue = 0;
            }

            // Example: step 0 makes atMostOne and belowOne true. Step 2 makes stepIsTwo and
            // atLeastOne true with alpha 0.5. Step 3 makes stepIsThree and atLeastOne true.
            stepAtMostOne = stepIndexValue <= 1;
            stepBelowOne = stepIndexValue < 1;
            stepIsThree = stepIndexValue == 3;
            stepIsTwo = stepIndexValue == 2;
            stepAtLeastOne = 1 <= stepIndexValue;
            if (stepFlags != 0L) {
               // 268435456 and 134217728 only record which side was taken. Neither appears in any
               // mask tested later in this method.
               dirtyFlags |= stepAtMostOne ? 268435456L : 134217728L;
            }

            if (stepAtMostOne) {
               firstStepAlpha = 1.0F;
            } else {
               firstStepAlpha = 0.5F;
            }
         } else {
            stepAtLeastOne = false;
            // Alpha 0 is only a placeholder here. The alpha writes use the same mask as this
            // branch, so the placeholder is never applied to a view.
            firstStepAlpha = 0.0F;
            stepIndexValue = 0;
            stepIndex = null;
            stepAtMostOne = false;
            stepBelowOne = false;
            stepIsThree = false;
            stepIsTwo = false;
         }

         // The formatting flag comes from getExpanded. 0x50c0 includes the step bit because the
         // bold, italic and underline buttons also need step 1 or lower.
         long formattingFlags = dirtyFlags & 0x50c0L;
         if (formattingFlags != 0L) {
            ObservableBoolean formattingEnabledField;
            if (submitState != null) {
               formattingEnabledField = submitState.getExpanded();
            } else {
               formattingEnabledField = null;
            }

            this.updateRegistration(7, formattingEnabledField);
            if (formattingEnabledField != null) {
               formattingEnabled = formattingEnabledField.get();
            } else {
               formattingEnabled = false;
            }

            if (formattingFlags != 0L) {
               // 1073741824 requests the stepAtMostOne computation in the step block further down.
               dirtyFlags |= formattingEnabled ? 1073741824L : 536870912L;
            }
         } else {
            formattingEnabled = false;
         }

         // The flag from getGuidelinesEnabled drives the draft button. 0x5140 includes the step
         // bit because step 2 disables that button.
         long draftFlags = dirtyFlags & 0x5140L;
         if (draftFlags != 0L) {
            ObservableBoolean draftEnabledField;
            if (submitState != null) {
               draftEnabledField = submitState.getGuidelinesEnabled();
            } else {
               draftEnabledField = null;
            }

            this.updateRegistration(8, draftEnabledField);
            if (draftEnabledField != null) {
               draftEnabled = draftEnabledField.get();
            } else {
               draftEnabled = false;
            }

            if (draftFlags != 0L) {
               // 16777216 requests the "step is not 2" test further down.
               dirtyFlags |= draftEnabled ? 16777216L : 8388608L;
            }
         } else {
            draftEnabled = false;
         }
      } else {
         // These defaults are used when only the fragment or the author include changed. No view
         // write that reads these values runs in such a pass, because their masks share no bit
         // with it.
         draftEnabled = false;
         stepIsTwo = false;
         stepBelowOne = false;
         stepIsThree = false;
         stepAtLeastOne = false;
         firstStepAlpha = 0.0F;
         description = null;
         title = null;
         titleEditable = false;
         pageIndexSet = false;
         hasCandidateImages = false;
         hasTargets = false;
         documentsEnabled = false;
         stepIndex = null;
         stepAtMostOne = false;
         formattingEnabled = false;
         stepIndexValue = 0;
         addDocumentVisible = false;
         saveDraftVisible = false;
         addMediaVisible = false;
         cancelVisible = false;
         nextVisible = false;
         publishChecked = false;
      }

      boolean draftButtonEnabled;
      // 0x41100000 is the union of the three "flag is true" bits set above. The step is read again
      // here because the formatting, document and draft rules each need it only when their own
      // flag is on.
      if ((dirtyFlags & 0x41100000L) != 0L) {
         // Re-registering slot 6 with the same field keeps a single listener. Without a view model
         // it falls back to the values from the earlier block.
         ObservableInt stepIndexField = submitState != null ? submitState.getStepIndex() : stepIndex;
         this.updateRegistration(6, stepIndexField);
         int step = stepIndexField != null ? stepIndexField.get() : stepIndexValue;
         if ((dirtyFlags & 0x40100000L) != 0L) {
            if (step <= 1) {
               stepAtMostOne = true;
            } else {
               stepAtMostOne = false;
            }

            if ((dirtyFlags & 0x5040L) != 0L) {
               dirtyFlags |= stepAtMostOne ? 268435456L : 134217728L;
            }
         }

         // With guidelines enabled, the draft button works on every step except 2. For example,
         // step 3 gives enabled and step 2 gives disabled.
         if ((dirtyFlags & 0x1000000L) != 0L) {
            draftButtonEnabled = step != 2;
         } else {
            draftButtonEnabled = false;
         }
      } else {
         draftButtonEnabled = false;
      }

      boolean busy;
      // Busy is read and registered only when the candidate list counted as present in this pass.
      // Otherwise slot 9 is not touched by this pass.
      if ((dirtyFlags & 0x100000000L) != 0L) {
         ObservableBoolean busyField;
         if (submitState != null) {
            busyField = submitState.getBusy();
         } else {
            busyField = null;
         }

         this.updateRegistration(9, busyField);
         if (busyField != null) {
            busy = busyField.get();
         } else {
            busy = false;
         }
      } else {
         busy = false;
      }

      boolean targetsVisible;
      // 65536 was set above only when hasTargets is true, so getWhoEnabled is consulted only in
      // that case.
      if ((dirtyFlags & 0x10000L) != 0L) {
         ObservableBoolean targetsVisibleField;
         if (submitState != null) {
            targetsVisibleField = submitState.getWhoEnabled();
         } else {
            targetsVisibleField = null;
         }

         this.updateRegistration(10, targetsVisibleField);
         if (targetsVisibleField != null) {
            targetsVisible = targetsVisibleField.get();
         } else {
            targetsVisible = false;
         }
      } else {
         targetsVisible = false;
      }

      // The container shows only when hasTargets and who-enabled are both true. For example,
      // targets present but who disabled hides it.
      if ((dirtyFlags & 0x5408L) == 0L || !hasTargets) {
         targetsVisible = false;
      }

      long documentsButtonFlags = dirtyFlags & 0x5050L;
      boolean documentsButtonEnabled;
      float documentsAlpha;
      if (documentsButtonFlags != 0L) {
         // Add-document is enabled only when single-step is on and the step is 1 or lower. Buttons
         // that are not enabled are drawn at half alpha.
         if (documentsEnabled) {
            documentsButtonEnabled = stepAtMostOne;
         } else {
            documentsButtonEnabled = false;
         }

         if (documentsButtonFlags != 0L) {
            // 17179869184 and 8589934592 record the outcome but are not tested by any later mask.
            dirtyFlags |= documentsButtonEnabled ? 17179869184L : 8589934592L;
         }

         if (documentsButtonEnabled) {
            documentsAlpha = 1.0F;
         } else {
            documentsAlpha = 0.5F;
         }
      } else {
         documentsAlpha = 0.0F;
         documentsButtonEnabled = false;
      }

      long draftButtonFlags = dirtyFlags & 0x5140L;
      float draftAlpha;
      if (draftButtonFlags != 0L) {
         // Combines the guidelines flag with the step-not-2 result computed above. 0x1000000 was
         // set only for a true flag, so a false flag already yields false.
         if (!draftEnabled) {
            draftButtonEnabled = false;
         }

         if (draftButtonFlags != 0L) {
            dirtyFlags |= draftButtonEnabled ? 67108864L : 33554432L;
         }

         if (draftButtonEnabled) {
            draftAlpha = 1.0F;
         } else {
            draftAlpha = 0.5F;
         }
      } else {
         draftAlpha = 0.0F;
         draftButtonEnabled = false;
      }

      long formattingButtonFlags = dirtyFlags & 0x50c0L;
      float formattingAlpha;
      boolean formattingButtonsEnabled;
      if (formattingButtonFlags != 0L) {
         // Bold, italic and underline are enabled only when expanded is true and the step is 1 or
         // lower. For example, expanded at step 2 gives alpha 0.5 and not clickable.
         if (formattingEnabled) {
            formattingButtonsEnabled = stepAtMostOne;
         } else {
            formattingButtonsEnabled = false;
         }

         if (formattingButtonFlags != 0L) {
            dirtyFlags |= formattingButtonsEnabled ? 4194304L : 2097152L;
         }

         if (formattingButtonsEnabled) {
            formattingAlpha = 1.0F;
         } else {
            formattingAlpha = 0.5F;
         }
      } else {
         formattingAlpha = 0.0F;
         formattingButtonsEnabled = false;
      }

      long busyFlags = dirtyFlags & 0x5202L;
      int busyVisibility;
      if (busyFlags != 0L) {
         // Progress shows only when candidate images counted as present and busy is true. Busy was
         // not read at all otherwise, so it stays false.
         if (!hasCandidateImages) {
            busy = false;
         }

         if (busyFlags != 0L) {
            dirtyFlags |= busy ? 262144L : 131072L;
         }

         if (busy) {
            busyVisibility = View.VISIBLE;
         } else {
            busyVisibility = View.GONE;
         }
      } else {
         // The 0 fallback is never applied, because the visibility write below uses the same mask.
         busyVisibility = 0;
      }

      if ((dirtyFlags & 0x5408L) != 0L) {
         ViewBindings.setVisible(this.container, targetsVisible);
      }

      // The full-rebind bit alone covers one-time wiring that depends on no variable: the click,
      // text, checked-change and page listeners, the 80-character title limit and the button
      // tints.
      if ((dirtyFlags & 0x4000L) != 0L) {
         this.previewContainer.setOnClickListener(this.mCallback2);
         TextViewBindingAdapter.setMaxLength(this.titleInput, 80);
         // Every text change in the title input goes through mCallback1 to onTextChanged, and from
         // there to the fragment's onDescriptionChanged.
         TextViewBindingAdapter.setTextWatcher(this.titleInput, null, this.mCallback1, null, null);
         this.errorText.setOnClickListener(this.mCallback5);
         // Only the current-item change listener is supplied. Page changes therefore come back
         // through the inverse listener field, which schedules a new pass.
         ViewPagerBindings.bindPageListeners(this.mediaPager, null, null, null, this.mediaPagerCurrentItemAttrChanged);
         this.gifContainer.setOnClickListener(this.mCallback3);
         this.attachmentText.setOnClickListener(this.mCallback4);
         CompoundButtonBindingAdapter.setListeners(this.shareCheckBox, this.mCallback6, null);
         // Image tint lists need API 21 or later. On older builds these buttons keep their default
         // tint.
         if (ViewDataBinding.getBuildSdkInt() >= 21) {
            this.boldButton.setImageTintList(ViewUtils.primaryTintList());
            this.addMediaButton.setImageTintList(ViewUtils.primaryTintList());
            this.draftButton.setImageTintList(ViewUtils.primaryTintList());
            this.addDocumentButton.setImageTintList(ViewUtils.primaryTintList());
            this.italicButton.setImageTintList(ViewUtils.primaryTintList());
            this.underlineButton.setImageTintList(ViewUtils.primaryTintList());
            this.cancelButton.setImageTintList(ViewUtils.primaryTintList());
         }
      }

      if ((dirtyFlags & 0x5001L) != 0L) {
         ViewBindings.setVisible(this.previewContainer, pageIndexSet);
      }

      if ((dirtyFlags & 0x4800L) != 0L) {
         // These are null whenever no fragment was set in this pass.
         ViewBindings.setOnFocusChange(this.bodyInput, bodyFocusListener);
         ViewBindings.setOnFocusChange(this.titleInput, titleFocusListener);
      }

      if ((dirtyFlags & 0x5040L) != 0L) {
         ViewBindings.setVisible(this.bodyInput, stepBelowOne);
         // setOnClick also sets clickable from the flag. Add-media and cancel keep their listeners
         // but stop reacting to taps once the step passes 1.
         ViewBindingAdapter.setOnClick(this.addMediaButton, this.mCallback10, stepAtMostOne);
         ViewBindingAdapter.setOnClick(this.cancelButton, this.mCallback12, stepAtMostOne);
         ViewBindings.setVisible(this.errorText, stepIsThree);
         ViewBindings.setVisible(this.attachmentIcon, stepIsThree);
         ViewBindings.setVisible(this.contentLayout, stepAtLeastOne);
         ViewBindings.setVisible(this.mediaGroup, stepIsTwo);
         // View.setAlpha is available from API 11.
         if (ViewDataBinding.getBuildSdkInt() >= 11) {
            this.addMediaButton.setAlpha(firstStepAlpha);
            this.cancelButton.setAlpha(firstStepAlpha);
         }
      }

      if ((dirtyFlags & 0x5002L) != 0L) {
         // Imports from a social provider make the title input not focusable by touch. The
         // description goes to characterCount and the import title goes to titleText.
         this.titleInput.setFocusableInTouchMode(titleEditable);
         TextViewBindingAdapter.setText(this.characterCount, description);
         ViewBindings.setTextVisible(this.characterCount, description);
         TextViewBindingAdapter.setText(this.titleText, title);
         ViewBindings.setTextVisible(this.titleText, title);
      }

      if ((dirtyFlags & 0x50c0L) != 0L) {
         if (ViewDataBinding.getBuildSdkInt() >= 11) {
            this.boldButton.setAlpha(formattingAlpha);
            this.italicButton.setAlpha(formattingAlpha);
            this.underlineButton.setAlpha(formattingAlpha);
         }

         ViewBindingAdapter.setOnClick(this.boldButton, this.mCallback7, formattingButtonsEnabled);
         ViewBindingAdapter.setOnClick(this.italicButton, this.mCallback8, formattingButtonsEnabled);
         ViewBindingAdapter.setOnClick(this.underlineButton, this.mCallback9, formattingButtonsEnabled);
      }

      if ((dirtyFlags & 0x5000L) != 0L) {
         ViewBindings.setVisible(this.addMediaButton, addMediaVisible);
         ViewBindings.setVisible(this.draftButton, saveDraftVisible);
         ViewBindings.setVisible(this.addDocumentButton, addDocumentVisible);
         ViewBindings.setVisible(this.cancelButton, cancelVisible);
      }

      if ((dirtyFlags & 0x5140L) != 0L) {
         if (ViewDataBinding.getBuildSdkInt() >= 11) {
            this.draftButton.setAlpha(draftAlpha);
         }

         ViewBindingAdapter.setOnClick(this.draftButton, this.mCallback13, draftButtonEnabled);
      }

      if ((dirtyFlags & 0x5050L) != 0L) {
         if (ViewDataBinding.getBuildSdkInt() >= 11) {
            this.addDocumentButton.setAlpha(documentsAlpha);
         }

         ViewBindingAdapter.setOnClick(this.addDocumentButton, this.mCallback11, documentsButtonEnabled);
      }

      if ((dirtyFlags & 0x5202L) != 0L) {
         // Applies the VISIBLE or GONE value computed from busy and the candidate images.
         this.progressContainer.setVisibility(busyVisibility);
      }

      if ((dirtyFlags & 0x6000L) != 0L) {
         // gifIcon follows the previous-page rule: shown only when the current page is above 0.
         ViewBindings.setVisible(this.gifIcon, previousVisible);
      }

      if ((dirtyFlags & 0x7002L) != 0L) {
         // coverImage follows the next-page rule: shown only when a later candidate image exists.
         ViewBindings.setVisible(this.coverImage, nextVisible);
      }

      if ((dirtyFlags & 0x5020L) != 0L) {
         // setChecked changes the button only when the value differs. A change made here also
         // fires the checked-change listener installed on full rebind, so onPublishToggled runs
         // for view-model-driven changes too.
         CompoundButtonBindingAdapter.setChecked(this.shareCheckBox, publishChecked);
      }

      // The included author binding (the toolbar field) is executed after this layout's views, so
      // both are current when one pass ends.
      ViewDataBinding.executeBindingsOn(this.toolbar);
   }

   /**
    * Reports pending work when this layout has dirty bits or the included author binding still has
    * work of its own.
    */
   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
      }

      if (this.toolbar.hasPendingBindings()) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Assigns rather than ORs the full-rebind bit. Every top-level mask in executeBindings contains
    * 0x4000, so this one bit recomputes and rewrites all views. The included binding is
    * invalidated as well.
    */
   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 16384L;
      }

      this.toolbar.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean var3;
      if (81 == variableId) {
         this.setSubmitPost((SubmitPostFragment)variable);
         var3 = true;
      } else if (45 == variableId) {
         this.setSubmitState((PostSubmitViewModel)variable);
         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   /**
    * Passes the same lifecycle owner to the included author binding, so both layouts observe with
    * one owner.
    */
   @Override
   public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      this.toolbar.setLifecycleOwner(lifecycleOwner);
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onPageIndexChanged((ObservableInt)object, fieldId);
      case 1:
         return this.onImportChanged((ObservableField<DsApiPostImport>)object, fieldId);
      case 2:
         return this.onAuthorChanged((IncludedPostAuthorBinding)object, fieldId);
      case 3:
         return this.onHasTargetsChanged((ObservableBoolean)object, fieldId);
      case 4:
         return this.onDocumentsEnabledChanged((ObservableBoolean)object, fieldId);
      case 5:
         return this.onPublishEnabledChanged((ObservableBoolean)object, fieldId);
      case 6:
         return this.onStepIndexChanged((ObservableInt)object, fieldId);
      case 7:
         return this.onFormattingEnabledChanged((ObservableBoolean)object, fieldId);
      case 8:
         return this.onDraftEnabledChanged((ObservableBoolean)object, fieldId);
      case 9:
         return this.onBusyChanged((ObservableBoolean)object, fieldId);
      case 10:
         return this.onTargetsVisibleChanged((ObservableBoolean)object, fieldId);
      default:
         return false;
      }
   }

   /**
    * fieldId 0 means the whole observable changed, which sets the slot's bit and reports true. Any
    * other field id returns false and causes no rebind.
    */
   private boolean onPageIndexChanged(ObservableInt page, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onImportChanged(ObservableField<DsApiPostImport> post, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 2L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onAuthorChanged(IncludedPostAuthorBinding author, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 4L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onHasTargetsChanged(ObservableBoolean hasTargets, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 8L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onDocumentsEnabledChanged(ObservableBoolean documentsEnabled, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 16L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onPublishEnabledChanged(ObservableBoolean publishEnabled, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onStepIndexChanged(ObservableInt stepIndex, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onFormattingEnabledChanged(ObservableBoolean formattingEnabled, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onDraftEnabledChanged(ObservableBoolean draftEnabled, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onBusyChanged(ObservableBoolean busy, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 512L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   private boolean onTargetsVisibleChanged(ObservableBoolean targetsVisible, int fieldId) {
      boolean var3;
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1024L;
         }

         var3 = true;
      } else {
         var3 = false;
      }

      return var3;
   }

   @Override
   public void setSubmitPost(@Nullable SubmitPostFragment submitPost) {
      this.submitPost = submitPost;
      synchronized(this) {
         this.mDirtyFlags |= 2048L;
      }

      this.notifyPropertyChanged(81);
      super.requestRebind();
   }

   @Override
   public void setSubmitState(@Nullable PostSubmitViewModel submitState) {
      this.submitState = submitState;
      synchronized(this) {
         this.mDirtyFlags |= 4096L;
      }

      this.notifyPropertyChanged(45);
      super.requestRebind();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      SubmitPostFragment submitPostFragment;
      boolean postFragmentJavaLangObjectNull;
      switch(sourceId) {
      case 2:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onPreviousImageClick();
         }
         break;
      case 3:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onNextImageClick();
         }
         break;
      case 4:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onResetClick();
         }
         break;
      case 5:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onAddImageClick();
         }
         break;
      case 7:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onBoldClick();
         }
         break;
      case 8:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onItalicClick();
         }
         break;
      case 9:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onUnderlineClick();
         }
         break;
      case 10:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onAddMediaClick();
         }
         break;
      case 11:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onAddDocumentClick();
         }
         break;
      case 12:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onAttachedMediaClick();
         }
         break;
      case 13:
         submitPostFragment = this.submitPost;
         postFragmentJavaLangObjectNull = false;
         if (submitPostFragment != null) {
            postFragmentJavaLangObjectNull = true;
         }

         if (postFragmentJavaLangObjectNull) {
            submitPostFragment.onReplaceVideoClick();
         }
         break;
      default:
         break;
      }

   }

   @Override
   public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean callbackArg_2) {
      PostSubmitViewModel postSubmitViewModel = this.submitState;
      boolean postSubmitViewModelJavaLangObjectNull = false;
      if (postSubmitViewModel != null) {
         postSubmitViewModelJavaLangObjectNull = true;
      }

      if (postSubmitViewModelJavaLangObjectNull) {
         postSubmitViewModel.onPublishToggled(button, callbackArg_2);
      }

   }

   @Override
   public final void onTextChanged(int sourceId, CharSequence tag, int oldLocation, int child, int newLocation) {
      SubmitPostFragment submitPostFragment = this.submitPost;
      boolean postFragmentJavaLangObjectNull = false;
      if (submitPostFragment != null) {
         postFragmentJavaLangObjectNull = true;
      }

      if (postFragmentJavaLangObjectNull) {
         submitPostFragment.onDescriptionChanged(tag, oldLocation, child, newLocation);
      }

   }

   /**
    * Focus changes on the body are sent to the fragment's onDescriptionFocusChanged.
    */
   public static class BodyFocusListener implements View.OnFocusChangeListener {
      /**
       * The fragment given to setValue. onFocusChange uses it without a null check;
       * executeBindings attaches this listener only after setValue received a non-null fragment.
       */
      private SubmitPostFragment value;

      /**
       * Returning null for a null fragment lets the caller clear the view's focus listener with
       * the same expression.
       */
      public PostSubmitBinding.BodyFocusListener setValue(SubmitPostFragment value) {
         this.value = value;
         PostSubmitBinding.BodyFocusListener var2;
         if (value == null) {
            var2 = null;
         } else {
            var2 = this;
         }

         return var2;
      }

      @Override
      public void onFocusChange(View arg0, boolean arg1) {
         this.value.onDescriptionFocusChanged(arg0, arg1);
      }
   }

   /**
    * Title counterpart of BodyFocusListener: it forwards focus changes to the fragment's
    * onTitleFocusToggled, and its setValue likewise returns null for a null fragment so the title
    * input's listener is cleared.
    */
   public static class TitleFocusListener implements View.OnFocusChangeListener {
      private SubmitPostFragment value;

      public PostSubmitBinding.TitleFocusListener setValue(SubmitPostFragment value) {
         this.value = value;
         PostSubmitBinding.TitleFocusListener var2;
         if (value == null) {
            var2 = null;
         } else {
            var2 = this;
         }

         return var2;
      }

      @Override
      public void onFocusChange(View arg0, boolean arg1) {
         this.value.onTitleFocusToggled(arg0, arg1);
      }
   }
}
