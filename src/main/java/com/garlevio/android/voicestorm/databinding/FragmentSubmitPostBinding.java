/*
 * Abstract data-binding holder for the post submission form. It exposes the title, body, tag and
 * link edit texts, the add, clear and add-link buttons, the media pager, image and video previews,
 * the counter, error and hint texts, and the content layout with its media Group. Two bindable
 * values connect the form to its logic: a PostSubmitViewModel and an ImportPostHandler. The
 * concrete binding implements their setters. The static inflate methods create that binding for
 * R.layout.fragment_submit_post.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.ImportPostHandler;
import com.garlevio.android.voicestorm.submit.category.PostSubmitViewModel;
import com.uipath.hq.garlevio.R;

public abstract class FragmentSubmitPostBinding extends ViewDataBinding {

    @NonNull
    public final ImageView mediaImage;

    @NonNull
    public final AppCompatEditText titleEdit;

    @NonNull
    public final AppCompatEditText bodyEdit;

    @NonNull
    public final AppCompatEditText tagEdit;

    @NonNull
    public final AppCompatEditText linkEdit;

    @NonNull
    public final AppCompatImageButton addMediaButton;

    @NonNull
    public final AppCompatImageButton clearLinkButton;

    @NonNull
    public final AppCompatImageButton addLinkButton;

    @NonNull
    public final ImageView removeMediaImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final DsTextView counterView;

    @NonNull
    public final ViewPager mediaPager;

    @NonNull
    public final Group mediaGroup;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final FrameLayout videoFrame;

    @NonNull
    public final ImageView videoIcon;

    @NonNull
    public final DsTextView errorView;

    @NonNull
    public final DsTextView hintView;

    @NonNull
    public final ImageView closeImage;

    /**
     * Bindable reference exposed to the layout's expressions as the post view model. It stays null
     * until setPostViewModel is called.
     */
    @Bindable
    protected PostSubmitViewModel mPostViewModel;

    /**
     * Declared as ImportPostHandler even though the field and its setter use the editor view model
     * name. Binding expressions see it under that name.
     */
    @Bindable
    protected ImportPostHandler mEditorViewModel;

    /**
     * Fields are matched to arguments by position, not by field declaration order. For example,
     * the first AppCompatImageButton becomes addMediaButton, the second becomes clearLinkButton
     * and the third becomes addLinkButton. The four edit texts map in order to title, body, tag
     * and link. A subclass must keep this argument order, or views will be wired to the wrong
     * fields.
     */
    protected FragmentSubmitPostBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, AppCompatEditText appCompatEditText, AppCompatEditText appCompatEditText2, AppCompatEditText appCompatEditText3, AppCompatEditText appCompatEditText4, Barrier barrier, AppCompatImageButton appCompatImageButton, AppCompatImageButton appCompatImageButton2, DsTextView dsTextView, AppCompatImageButton appCompatImageButton3, ImageView imageView2, ConstraintLayout constraintLayout, DsTextView dsTextView2, ViewPager viewPager, Group group, FrameLayout frameLayout, ImageView imageView3, FrameLayout frameLayout2, ImageView imageView4, DsTextView dsTextView3, DsTextView dsTextView4, ImageView imageView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mediaImage = imageView;
        this.titleEdit = appCompatEditText;
        this.bodyEdit = appCompatEditText2;
        this.tagEdit = appCompatEditText3;
        this.linkEdit = appCompatEditText4;
        this.addMediaButton = appCompatImageButton;
        this.clearLinkButton = appCompatImageButton2;
        this.addLinkButton = appCompatImageButton3;
        this.removeMediaImage = imageView2;
        this.contentLayout = constraintLayout;
        this.counterView = dsTextView2;
        this.mediaPager = viewPager;
        // The Group is a ConstraintLayout helper that references other views. Changing its
        // visibility applies to every view it references.
        this.mediaGroup = group;
        this.previewFrame = frameLayout;
        this.previewImage = imageView3;
        this.videoFrame = frameLayout2;
        this.videoIcon = imageView4;
        this.errorView = dsTextView3;
        this.hintView = dsTextView4;
        this.closeImage = imageView5;
    }

    /**
     * Abstract. The concrete binding stores the handler in mEditorViewModel and decides which
     * views react to it.
     */
    public abstract void setEditorViewModel(@Nullable ImportPostHandler importPostHandler);

    /**
     * Abstract counterpart that fills mPostViewModel. Null is accepted according to the
     * annotation.
     */
    public abstract void setPostViewModel(@Nullable PostSubmitViewModel postSubmitViewModel);

    @NonNull
    public static FragmentSubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSubmitPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_submit_post and casts the registered binding to this type.
        return (FragmentSubmitPostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_submit_post, root, attachToRoot, bindingComponent);
    }
}
