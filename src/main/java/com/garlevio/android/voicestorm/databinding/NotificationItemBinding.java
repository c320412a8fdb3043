/*
 * Abstract holder for the seventeen views of a notification row, exposed as public final fields so
 * other code reaches them without view lookups. A subclass passes every view through the
 * constructor in the fixed parameter order. The constructor forwards the binding component, root
 * and local field count to ViewDataBinding before storing each one. No bindable variables, setters
 * or inflate methods are declared.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsTextView;

/**
 * Binding for one composite notification row. It has no variables.
 */
public abstract class NotificationItemBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView attachedDocument;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final DsTextView notificationActionText;

  @NonNull
  public final DsTextView notificationContextText;

  @NonNull
  public final DsTextView notificationContextTitle;

  @NonNull
  public final DsTextView notificationCreatedDate;

  @NonNull
  public final ImageView notificationCreatorImage;

  @NonNull
  public final DsTextView notificationCreatorName;

  @NonNull
  public final DsTextView notificationCreatorText;

  /**
   * Declared as a plain View, so only View methods such as setVisibility apply without a cast.
   */
  @NonNull
  public final View notificationDivider;

  @NonNull
  public final ImageView notificationPriorityIcon;

  @NonNull
  public final ImageView notificationSnippetImage;

  @NonNull
  public final DsTextView notificationSnippetText;

  @NonNull
  public final LinearLayout notificationSnippetView;

  @NonNull
  public final RelativeLayout notificationTopSection;

  @NonNull
  public final DsTextView notificationType;

  @NonNull
  public final ImageView notificationUnreadIndicator;

  /**
   * Parameters follow the fields' alphabetical order, and many share a type: nine are DsTextView
   * and four are ImageView. A subclass that swaps two of the same type therefore still compiles
   * but stores the wrong view.
   */
  protected NotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView attachedDocument,
      LinearLayout container,
      DsTextView notificationActionText,
      DsTextView notificationContextText,
      DsTextView notificationContextTitle,
      DsTextView notificationCreatedDate,
      ImageView notificationCreatorImage,
      DsTextView notificationCreatorName,
      DsTextView notificationCreatorText,
      View notificationDivider,
      ImageView notificationPriorityIcon,
      ImageView notificationSnippetImage,
      DsTextView notificationSnippetText,
      LinearLayout notificationSnippetView,
      RelativeLayout notificationTopSection,
      DsTextView notificationType,
      ImageView notificationUnreadIndicator) {
    // Java requires the superclass constructor to run first; only then are the final fields
    // assigned, each exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.attachedDocument = attachedDocument;
    this.container = container;
    this.notificationActionText = notificationActionText;
    this.notificationContextText = notificationContextText;
    this.notificationContextTitle = notificationContextTitle;
    this.notificationCreatedDate = notificationCreatedDate;
    this.notificationCreatorImage = notificationCreatorImage;
    this.notificationCreatorName = notificationCreatorName;
    this.notificationCreatorText = notificationCreatorText;
    this.notificationDivider = notificationDivider;
    this.notificationPriorityIcon = notificationPriorityIcon;
    this.notificationSnippetImage = notificationSnippetImage;
    this.notificationSnippetText = notificationSnippetText;
    this.notificationSnippetView = notificationSnippetView;
    this.notificationTopSection = notificationTopSection;
    this.notificationType = notificationType;
    this.notificationUnreadIndicator = notificationUnreadIndicator;
  }
}
