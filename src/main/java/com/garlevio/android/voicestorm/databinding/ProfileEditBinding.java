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
 * Base for fragment_profile_edit, with a profile image, a camera icon, a container and a field
 * list.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    @Bindable
    protected ProfileEditFragment mProfile;
    @Bindable
    protected String mQuery;
    @NonNull
    public final ImageView profileImage;
    @NonNull
    public final ImageView cameraIcon;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView fieldList;

    /**
     * The four views are assigned once here and never change.
     */
    protected ProfileEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView profileImage, ImageView cameraIcon, FrameLayout container,
            RecyclerView fieldList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileImage = profileImage;
        this.cameraIcon = cameraIcon;
        this.container = container;
        this.fieldList = fieldList;
    }

    public abstract void setProfile(@Nullable ProfileEditFragment profile);

    public abstract void setQuery(@Nullable String query);

    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot follow the LayoutInflater.inflate rules.
        return (ProfileEditBinding)ViewDataBinding.<ProfileEditBinding>inflateInternal(inflater, R.layout.fragment_profile_edit, root, attachToRoot, component);
    }

}
