/*
 * Exposes the six views of item_custom_page_stock_ticker_view so caller code can fill them
 * directly: five DsTextView fields for time, price, change, name and disclaimer, plus the
 * ConstraintLayout rootLayout. Both inflate overloads end in inflateInternal, which inflates that
 * layout and returns the generated subclass whose constructor hands the views to the one here.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.uipath.hq.garlevio.R;

/**
 * Binding for the stock ticker card of a custom page. It has no variables.
 */
public abstract class StockTickerBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView time;

  @NonNull
  public final DsTextView price;

  @NonNull
  public final DsTextView change;

  @NonNull
  public final DsTextView name;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final DsTextView disclaimer;

  /**
   * Five of the six parameters share the DsTextView type. An order that differs from the generated
   * subclass's call would still compile and would bind the wrong text views.
   */
  protected StockTickerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView time,
      DsTextView price,
      DsTextView change,
      DsTextView name,
      ConstraintLayout rootLayout,
      DsTextView disclaimer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.time = time;
    this.price = price;
    this.change = change;
    this.name = name;
    this.rootLayout = rootLayout;
    this.disclaimer = disclaimer;
  }

  @NonNull
  public static StockTickerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StockTickerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StockTickerBindingBase>inflateInternal(inflater, R.layout.item_custom_page_stock_ticker_view, root, attachToRoot, component);
  }
}
