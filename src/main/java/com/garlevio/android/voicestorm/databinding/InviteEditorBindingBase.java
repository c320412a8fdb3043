/*
 * Holds references to the views of the invite contact picker: the editor, the contact list, the
 * select-all toggle and the empty and no-match labels. It declares no variables and no setters, so
 * all content comes from code that uses these fields directly. Each field is final and set once in
 * the constructor, so the same view objects serve for the whole life of the binding.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsTextView;
import com.garlevio.android.voicestorm.customviews.RichUserEditorView;

/**
 * Binding for the contact picker of the invite screen. It has no variables.
 */
public abstract class InviteEditorBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView addEmailLabel;

  @NonNull
  public final LinearLayout addEmailLayout;

  @NonNull
  public final RecyclerView contentView;

  @NonNull
  public final ImageView doneSymbol;

  @NonNull
  public final LinearLayout editorLayout;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final RichUserEditorView inviteEditorView;

  @NonNull
  public final DsTextView inviteTitle;

  @NonNull
  public final CheckedTextView labelSelectAll;

  @NonNull
  public final DsTextView noContactsLabel;

  @NonNull
  public final DsTextView noMatchFound;

  /**
   * Receives the eleven views from a subclass in parameter order and stores each in its matching
   * field; swapping two parameters of the same type, such as the DsTextView labels, would still
   * compile but bind the wrong views.
   */
  protected InviteEditorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView addEmailLabel,
      LinearLayout addEmailLayout,
      RecyclerView contentView,
      ImageView doneSymbol,
      LinearLayout editorLayout,
      LinearLayout headerView,
      RichUserEditorView inviteEditorView,
      DsTextView inviteTitle,
      CheckedTextView labelSelectAll,
      DsTextView noContactsLabel,
      DsTextView noMatchFound) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addEmailLabel = addEmailLabel;
    this.addEmailLayout = addEmailLayout;
    this.contentView = contentView;
    this.doneSymbol = doneSymbol;
    this.editorLayout = editorLayout;
    this.headerView = headerView;
    this.inviteEditorView = inviteEditorView;
    this.inviteTitle = inviteTitle;
    this.labelSelectAll = labelSelectAll;
    this.noContactsLabel = noContactsLabel;
    this.noMatchFound = noMatchFound;
  }
}
