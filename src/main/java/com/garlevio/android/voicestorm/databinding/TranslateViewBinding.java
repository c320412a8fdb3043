/*
 * Base binding for translate_view that exposes seven views and one bindable Integer color. The
 * views are a reset button, error and loading containers with their labels, a progress bar and a
 * translate button. Callers inflate it and set the color through setAccentColor, which the
 * generated subclass implements.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.uipath.hq.garlevio.R;

/**
 * Binding for the translate control of a post, a merge layout with several roots. The accent color
 * tints the button, the progress text and the progress bar.
 */
public abstract class TranslateViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton resetButton;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button translateButton;

  /**
   * A boxed Integer, so it can be null before any color is set. The setter's parameter is named
   * accentColor while the field is named color.
   */
  @Bindable
  protected Integer color;

  /**
   * The two TextView arguments, errorLabel and progressText, share a type, so swapping them
   * against the subclass's call would compile and bind the wrong labels.
   */
  protected TranslateViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton resetButton,
      LinearLayout errorContainer,
      TextView errorLabel,
      LinearLayout loadingContainer,
      TextView progressText,
      ProgressBar progressBar,
      Button translateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resetButton = resetButton;
    this.errorContainer = errorContainer;
    this.errorLabel = errorLabel;
    this.loadingContainer = loadingContainer;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.translateButton = translateButton;
  }

  /**
   * Accepts null per its annotation. What the layout does with a null color is up to the generated
   * subclass.
   */
  public abstract void setAccentColor(@Nullable Integer accentColor);

  @NonNull
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TranslateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TranslateViewBinding>inflateInternal(inflater, R.layout.translate_view, root, attachToRoot, component);
  }
}
