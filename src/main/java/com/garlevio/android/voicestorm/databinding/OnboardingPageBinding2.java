/*
 * Abstract base for a binding with an avatar image and two text views, holding two bindable
 * variables: a DsApiCurrentUser and a selected page index. Subclasses implement both setters and
 * decide how the values reach the views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.dsapi.v1.DsApiCurrentUser;

public abstract class OnboardingPageBinding2 extends ViewDataBinding {
    @Bindable
    protected DsApiCurrentUser broadcastItem;

    /**
     * Boxed, so it can be null; code reading it must handle that before unboxing.
     */
    @Bindable
    protected Integer selectedPageIndex;

    /**
     * The three view fields are final and are set only by the constructor, from views found in the
     * layout.
     */
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final DsTextView pointsText;

    @NonNull
    public final DsTextView nameText;

    /**
     * The first text view argument becomes nameText and the second becomes pointsText, which is
     * not the order the fields are declared in.
     */
    protected OnboardingPageBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, DsTextView dsTextView, DsTextView dsTextView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = imageView;
        this.nameText = dsTextView;
        this.pointsText = dsTextView2;
    }

    /**
     * Both setters are abstract and accept null, as their annotations state.
     */
    public abstract void setBroadcastItem(@Nullable DsApiCurrentUser dsApiCurrentUser);

    public abstract void setSelectedPageIndex(@Nullable Integer num);
}
