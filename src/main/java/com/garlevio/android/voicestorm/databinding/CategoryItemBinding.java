/*
 * Declares the views of one expandable block and inflates item_submit_category_block into a
 * binding. The block is a header with title, arrow, indicator and select button, above an
 * ExpandableLayout that holds a row container and a progress bar. displayState is the only
 * bindable input and is set through an abstract setter, so a concrete subclass maps it onto these
 * views.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.submit.adapter.CategoryListState;
import com.uipath.hq.garlevio.R;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binding for one collapsible block of the category and target lists: a header with title and
 * arrow, and an expandable list of rows. displayState tells which list the block is shown in.
 */
public abstract class CategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout categoryHeader;

  @NonNull
  public final DsTextView categoryTitle;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final ImageView openIndicator;

  @NonNull
  public final DsTextView selectButton;

  /**
   * The ExpandableLayout shows and hides its child; no bindable expansion flag is declared, so
   * expansion is driven through this field.
   */
  @NonNull
  public final ExpandableLayout expandableLayout;

  @NonNull
  public final LinearLayout subcategoryContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Starts null, as any object field does, until a value is assigned.
   */
  @Bindable
  protected CategoryListState.DisplayState displayState;

  /**
   * The eight views are passed in header-to-body order and kept in final fields for the binding's
   * lifetime.
   */
  protected CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout categoryHeader,
      DsTextView categoryTitle,
      ImageView expandArrow,
      ImageView openIndicator,
      DsTextView selectButton,
      ExpandableLayout expandableLayout,
      LinearLayout subcategoryContainer,
      ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryHeader = categoryHeader;
    this.categoryTitle = categoryTitle;
    this.expandArrow = expandArrow;
    this.openIndicator = openIndicator;
    this.selectButton = selectButton;
    this.expandableLayout = expandableLayout;
    this.subcategoryContainer = subcategoryContainer;
    this.progressBar = progressBar;
  }

  public abstract void setDisplayState(@Nullable CategoryListState.DisplayState displayState);

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component; attachToRoot false returns the block
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal creates the binding for this layout, and the type argument returns it as
    // CategoryItemBinding.
    return ViewDataBinding.<CategoryItemBinding>inflateInternal(inflater, R.layout.item_submit_category_block, root, attachToRoot, component);
  }
}
