/*
 * Binds the share screen to a SharePostFragment2. Fourteen views get click listeners, each built
 * with its own source id. A click comes back through _internalCallbackOnClick, which uses that id
 * to call one of three methods on the fragment in sharePost. The listeners and touch padding are
 * applied only in a pass after invalidateAll sets bit 0x4. setSharePost sets only bit 0x1, which
 * executeBindings ignores, so the fragment is read when a click happens, not when views are bound.
 * Until a fragment is set, clicks do nothing.
 */
package com.garlevio.android.voicestorm.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.ViewBindings;
import com.garlevio.android.voicestorm.generated.callback.BindingClickListener;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.SharePostFragment2;
import com.uipath.hq.garlevio.R;

public class SharePostBinding2 extends SharePostBinding implements BindingClickListener.Callback2 {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {

        sViewsWithIds = new SparseIntArray();
        // Slots 15 to 39 hold the views found by id. Slots 1 to 14 hold the views found through
        // their tags, and slot 0 is the root, so mapBindings gets 40.
        sViewsWithIds.put(R.id.share_channels_list, 15);
        sViewsWithIds.put(R.id.no_channel_helper_text, 16);
        sViewsWithIds.put(R.id.comment_layout_container, 17);
        sViewsWithIds.put(R.id.share_text_container, 18);
        sViewsWithIds.put(R.id.twitter_comment_container, 19);
        sViewsWithIds.put(R.id.twitter_comment_text, 20);
        sViewsWithIds.put(R.id.facebook_comment_container, 21);
        sViewsWithIds.put(R.id.facebook_comment_text, 22);
        sViewsWithIds.put(R.id.other_comment_container, 23);
        sViewsWithIds.put(R.id.other_comment_text, 24);
        sViewsWithIds.put(R.id.reaction_comment_container, 25);
        sViewsWithIds.put(R.id.share_reaction_edit, 26);
        sViewsWithIds.put(R.id.tool_tip_anchor_view, 27);
        sViewsWithIds.put(R.id.twitter_char_progress_view, 28);
        sViewsWithIds.put(R.id.bottom_layout_container, 29);
        sViewsWithIds.put(R.id.twitter_icon_container, 30);
        sViewsWithIds.put(R.id.facebook_icon_container, 31);
        sViewsWithIds.put(R.id.other_icon_container, 32);
        sViewsWithIds.put(R.id.extra_channel_text, 33);
        sViewsWithIds.put(R.id.share_progress, 34);
        sViewsWithIds.put(R.id.share_other_options, 35);
        sViewsWithIds.put(R.id.share_other_options_mediums, 36);
        sViewsWithIds.put(R.id.share_other_options_twitter_display_name, 37);
        sViewsWithIds.put(R.id.share_other_options_linkedin_display_name, 38);
        sViewsWithIds.put(R.id.share_other_options_xing_display_name, 39);
    }
    /**
     * setSharePost sets bit 0x1 and invalidateAll sets bit 0x4, but executeBindings acts only on
     * 0x4. The initial -1 lasts until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * This listener and the thirteen below are each built once in the constructor from this
     * binding and a source id, and they never change afterwards. Only the id tells their clicks
     * apart.
     */
    @Nullable
    private final View.OnClickListener shareClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener twitterCommentClickListener;
    @Nullable
    private final View.OnClickListener facebookCommentClickListener;
    @Nullable
    private final View.OnClickListener twitterIconClickListener;
    @Nullable
    private final View.OnClickListener otherCommentClickListener;
    @Nullable
    private final View.OnClickListener reactionCommentClickListener;
    @Nullable
    private final View.OnClickListener facebookIconClickListener;
    @Nullable
    private final View.OnClickListener closeClickListener;
    @Nullable
    private final View.OnClickListener extraChannelClickListener;
    @Nullable
    private final View.OnClickListener otherCommentTextClickListener;
    @Nullable
    private final View.OnClickListener otherIconClickListener;
    @Nullable
    private final View.OnClickListener otherOptionsClickListener;
    @Nullable
    private final View.OnClickListener cancelClickListener;

    public SharePostBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills all 40 slots in one walk of the view tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private SharePostBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, not slot order. Each cast
        // must match the view type at that slot in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[17]
            , (DsTextView) bindings[33]
            , (RelativeLayout) bindings[21]
            , (EditText) bindings[22]
            , (ImageButton) bindings[5]
            , (LinearLayout) bindings[31]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[16]
            , (RelativeLayout) bindings[23]
            , (EditText) bindings[24]
            , (ImageButton) bindings[6]
            , (LinearLayout) bindings[32]
            , (DsTextView) bindings[3]
            , (FrameLayout) bindings[25]
            , (DsButton) bindings[7]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[35]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[9]
            , (DsTextView) bindings[38]
            , (LinearLayout) bindings[36]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[8]
            , (DsTextView) bindings[37]
            , (LinearLayout) bindings[11]
            , (DsTextView) bindings[39]
            , (ProgressBar) bindings[34]
            , (EditText) bindings[26]
            , (FrameLayout) bindings[18]
            , (View) bindings[27]
            , (TwitterCharProgressView) bindings[28]
            , (RelativeLayout) bindings[19]
            , (EditText) bindings[20]
            , (ImageButton) bindings[4]
            , (LinearLayout) bindings[30]
            , (DsTextView) bindings[1]
            );
        // These fourteen views were found through their mapping tags. The tags are cleared now
        // that the views are held in fields, and they are the same views that get listeners in
        // executeBindings.
        this.facebookIconButton.setTag(null);
        this.otherSwitch.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otherIconButton.setTag(null);
        this.facebookSwitch.setTag(null);
        this.shareButton.setTag(null);
        this.shareOtherOptionsCopyLink.setTag(null);
        this.shareOtherOptionsEmail.setTag(null);
        this.shareOtherOptionsTwitter.setTag(null);
        this.shareOtherOptionsLinkedIn.setTag(null);
        this.shareOtherOptionsMore.setTag(null);
        this.shareOtherOptionsFacebook.setTag(null);
        this.shareOtherOptionsXing.setTag(null);
        this.twitterIconButton.setTag(null);
        this.twitterSwitch.setTag(null);
        setRootTag(root);
        // listeners
        shareClickListener = new BindingClickListener(this, 7);
        // Each listener's source id, from 1 to 14, selects a case in _internalCallbackOnClick. Ids must stay
        // unique and in step with those cases, or a click runs another handler or nothing.
        backClickListener = new BindingClickListener(this, 3);
        // Ids 7 to 14 end in the fragment's onClick with the clicked view, ids 4 to 6 in
        // onChannelIconClick, and ids 1 to 3 in refreshSelectedRow, which receives no view.
        twitterCommentClickListener = new BindingClickListener(this, 10);
        facebookCommentClickListener = new BindingClickListener(this, 8);
        twitterIconClickListener = new BindingClickListener(this, 4);
        reactionCommentClickListener = new BindingClickListener(this, 12);
        otherCommentClickListener = new BindingClickListener(this, 11);
        facebookIconClickListener = new BindingClickListener(this, 5);
        // Ids 1, 2 and 3 go on the three switch views, so tapping any switch calls
        // refreshSelectedRow.
        closeClickListener = new BindingClickListener(this, 1);
        extraChannelClickListener = new BindingClickListener(this, 13);
        otherCommentTextClickListener = new BindingClickListener(this, 9);
        otherIconClickListener = new BindingClickListener(this, 6);
        otherOptionsClickListener = new BindingClickListener(this, 14);
        cancelClickListener = new BindingClickListener(this, 2);
        // Called last, so every final listener field is assigned before the pass that attaches
        // them is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the only bit executeBindings acts on. Calling invalidateAll is therefore
                // the only way to make a pass reattach the listeners and reapply the touch
                // padding.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until a pass runs, and again after any setSharePost, even
            // though that pass changes no view.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 81 is the sharePost variable and 47 the postEnabled one. Any other id returns false.
        if (81 == variableId) {
            setSharePost((SharePostFragment2) variable);
        }
        else if (47 == variableId) {
            setPostEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSharePost(@Nullable SharePostFragment2 SharePost) {
        // Clicks read this field directly, so a new fragment takes effect on the next click even
        // if no bind pass has run yet.
        this.sharePost = SharePost;
        synchronized(this) {
            // Bit 0x1 is recorded but fails the 0x4 check in executeBindings, so the pass that
            // follows changes no view.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 81 changed, then schedules a pass.
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    public void setPostEnabled(@Nullable java.lang.Boolean PostEnabled) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Receives the clicks from the listeners built in the constructor, with the listener's source
     * id and the clicked view. The field is read once into a local so the null check and the call
     * see the same fragment even if setSharePost runs in between. A null fragment, or an id
     * outside 1 to 14, makes the click do nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        SharePostFragment2 sharePostJavaLangObjectNull = sharePost;
        boolean sharePostJavaLangObjectNullBoolean = false;

        // Example: a tap on shareButton carries id 7, reaches case 7 and calls the fragment's
        // onClick with that button as the argument.
        switch(sourceId) {
            case 10: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    // Ids 4, 5 and 6 pass the tapped icon button, so the handler tells the three
                    // icons apart by their view.
                    sharePostJavaLangObjectNull.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    // Ids 1, 2 and 3 call refreshSelectedRow with no argument, so the handler is
                    // not told which switch was tapped.
                    sharePostJavaLangObjectNull.refreshSelectedRow();
                }
                break;
            }
            case 7: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 12: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    // Ids 8 to 14 are the share-option views. They all reach onClick, so the
                    // fragment has to tell them apart by the view it receives.
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.refreshSelectedRow();
                }
                break;
            }
            case 6: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onChannelIconClick(callbackArg_0);
                }
                break;
            }
            case 11: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 9: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 13: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 8: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
            case 1: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.refreshSelectedRow();
                }
                break;
            }
            case 14: {
                // sharePost != null
                sharePostJavaLangObjectNullBoolean = (sharePostJavaLangObjectNull) != (null);
                if (sharePostJavaLangObjectNullBoolean) {
                    sharePostJavaLangObjectNull.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0;
        }
        // Bit 0x4 was already cleared above, so passes started by setSharePost skip this block and
        // leave the listeners and touch padding unchanged.
        if ((dirtyFlagsLocal & 0x4L) != 0) {
                this.facebookIconButton.setOnClickListener(facebookIconClickListener);
                // The switch views get ids 2, 3 and 1, which are all routed to refreshSelectedRow.
                this.otherSwitch.setOnClickListener(cancelClickListener);
                // Gives the switch a touch delegate that widens its tappable area by the value 40.
                // This is reapplied only when invalidateAll runs again.
                ViewBindings.setTouchDelegatePadding(this.otherSwitch, 40f);
                this.otherIconButton.setOnClickListener(otherIconClickListener);
                this.facebookSwitch.setOnClickListener(backClickListener);
                ViewBindings.setTouchDelegatePadding(this.facebookSwitch, 40f);
                // Id 7 sends taps on the share button to the fragment's onClick.
                this.shareButton.setOnClickListener(shareClickListener);
                // The seven share-option views get ids 8 to 14. Each click ends in onClick with
                // the tapped view.
                this.shareOtherOptionsCopyLink.setOnClickListener(extraChannelClickListener);
                this.shareOtherOptionsEmail.setOnClickListener(reactionCommentClickListener);
                this.shareOtherOptionsTwitter.setOnClickListener(twitterCommentClickListener);
                this.shareOtherOptionsLinkedIn.setOnClickListener(otherCommentTextClickListener);
                this.shareOtherOptionsMore.setOnClickListener(otherOptionsClickListener);
                this.shareOtherOptionsFacebook.setOnClickListener(facebookCommentClickListener);
                this.shareOtherOptionsXing.setOnClickListener(otherCommentClickListener);
                // Id 4 routes this icon to onChannelIconClick, like the two icon buttons above
                // with ids 5 and 6.
                this.twitterIconButton.setOnClickListener(twitterIconClickListener);
                this.twitterSwitch.setOnClickListener(closeClickListener);
                ViewBindings.setTouchDelegatePadding(this.twitterSwitch, 40f);
        }
    }
}
