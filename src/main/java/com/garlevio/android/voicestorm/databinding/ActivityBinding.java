/*
 * Holds the views of the frame shared by activities as final fields set once by a subclass, plus
 * one bindable colour. setPrimaryColor is implemented by the subclass. getPrimaryColor returns the
 * color field as it stands, which is null until a colour is stored there.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.drawerlayout.widget.DrawerLayout;

import com.garlevio.android.voicestorm.customlayouts.MyCollapsingToolbarLayout;
import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the frame every activity shares: drawer, app bar, toolbar and content container. The
 * primary color fills the toolbar and header. drawerStub holds the profile drawer until it is
 * needed; fullScreenContainer takes views shown over the whole screen.
 */
public abstract class ActivityBinding extends ViewDataBinding {
  @NonNull
  public final View actionBarDropShadow;

  @NonNull
  public final AppBarLayout activityAppbar;

  /**
   * MyCollapsingToolbarLayout comes from customlayouts, while the app bar and tabs use material
   * types.
   */
  @NonNull
  public final MyCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final DsTextView title;

  @NonNull
  public final TabLayout activityTabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A ViewStubProxy, not a view. The stub inflates its layout only when asked, and the inflated
   * view or binding is then reached through the proxy.
   */
  @NonNull
  public final ViewStubProxy drawerStub;

  @NonNull
  public final FrameLayout fullScreenContainer;

  /**
   * A boxed Integer, so null means no colour has been stored. getPrimaryColor returns it
   * unchanged.
   */
  @Bindable
  protected Integer color;

  protected ActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View actionBarDropShadow,
      AppBarLayout activityAppbar,
      MyCollapsingToolbarLayout collapsingToolbar,
      FrameLayout headerLayout,
      DsTextView title,
      TabLayout activityTabs,
      Toolbar toolbar,
      FrameLayout contentContainer,
      DrawerLayout drawerLayout,
      ViewStubProxy drawerStub,
      FrameLayout fullScreenContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarDropShadow = actionBarDropShadow;
    this.activityAppbar = activityAppbar;
    this.collapsingToolbar = collapsingToolbar;
    this.headerLayout = headerLayout;
    this.title = title;
    this.activityTabs = activityTabs;
    this.toolbar = toolbar;
    this.contentContainer = contentContainer;
    this.drawerLayout = drawerLayout;
    this.drawerStub = drawerStub;
    this.fullScreenContainer = fullScreenContainer;
  }

  /**
   * Accepts null. Storing and applying the colour is left to the implementing subclass.
   */
  public abstract void setPrimaryColor(@Nullable Integer primaryColor);

  @Nullable
  public Integer getPrimaryColor() {
    return color;
  }
}
