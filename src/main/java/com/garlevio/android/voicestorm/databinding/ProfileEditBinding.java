/*
 * Base binding for the profile edit screen. Its four view fields give direct access to the image
 * area and the field list, and two @Bindable variables, the ProfileEditFragment and a query
 * string, are set through abstract setters that a subclass implements. Only the profile has a
 * getter here, and it returns whatever was last stored in the protected field.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.uipath.hq.garlevio.R;

/**
 * Base for fragment_profile_edit, with a camera icon, a profile image, the image's container and
 * the field list.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    @Bindable
    protected ProfileEditFragment profile;
    /**
     * No getter is declared for the query, so outside the package and subclasses it can only be
     * written, through setQuery.
     */
    @Bindable
    protected String query;
    @NonNull
    public final ImageView profileEditCamera;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final FrameLayout profileEditImageContainer;
    @NonNull
    public final RecyclerView profileFieldRecyclerView;

    /**
     * Stores the four views the library resolved; both variables start as null.
     */
    protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView profileEditCamera, ImageView profileImage,
            FrameLayout profileEditImageContainer, RecyclerView profileFieldRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditCamera = profileEditCamera;
        this.profileImage = profileImage;
        this.profileEditImageContainer = profileEditImageContainer;
        this.profileFieldRecyclerView = profileFieldRecyclerView;
    }

    public abstract void setProfile(@Nullable ProfileEditFragment profile);

    @Nullable
    public ProfileEditFragment getProfile() {
        // Returns the protected field as is, which is null until something assigns it.
        return profile;
    }

    public abstract void setQuery(@Nullable String query);

    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent with the fragment_profile_edit layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ProfileEditBinding)ViewDataBinding.<ProfileEditBinding>inflateInternal(inflater, R.layout.fragment_profile_edit, root, attachToRoot, component);
    }

}
