/*
 * RecyclerView adapter that renders the list of profile fields held by a ProfileEditViewModel.
 * Every read goes straight to viewModel.getProfileFields(), so that list is the shared state and
 * each adapter position indexes into it. getItemViewType picks a layout by the field's runtime
 * type, onCreateViewHolder inflates the matching binding, and onBindViewHolder passes the field to
 * the holder's bind. Text holders write typed text back into their field and ask the EventListener
 * to validate it, while clickable holders forward taps to the listener's onItemClicked.
 */
package com.garlevio.android.voicestorm.profile.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.databinding.ItemProfileEditNextBinding;
import com.garlevio.android.voicestorm.databinding.ItemProfileEditTextBinding;
import com.garlevio.android.voicestorm.util.ProfileField;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileFieldAdapter extends RecyclerView.Adapter<ProfileFieldAdapter.ViewHolder> {
  private final ProfileEditViewModel profileEditViewModel;
  /**
   * Optional; while it is null, typed text is still stored but not validated, and taps on
   * clickable rows are dropped.
   */
  private EventListener eventListener;

  static {
    new Companion(null);
  }

  public ProfileFieldAdapter(final ProfileEditViewModel profileEditViewModel) {
    this.profileEditViewModel = profileEditViewModel;
  }

  public interface EventListener {
    String validateField(EditableProfileField profileQuestionField, int position);

    void onItemClicked(ClickableProfileField profileQuestionField, int position);
  }

  public final void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  public final EventListener getEventListener() {
    return eventListener;
  }

  /**
   * A null view model, a null list or a null element raises NullPointerException, and a position
   * outside the list throws from List.get.
   */
  public final ProfileField getItem(final int position) {
    final ProfileEditViewModel viewModel = profileEditViewModel;
    final List<ProfileField> profileFields = viewModel == null ? null : viewModel.getProfileFields();
    final ProfileField item = profileFields == null ? null : profileFields.get(position);
    if (item == null) {
      throw new NullPointerException();
    }
    return item;
  }

  /**
   * With no view model or no list this throws NullPointerException instead of reporting 0 items.
   */
  @Override
  public int getItemCount() {
    final ProfileEditViewModel viewModel = profileEditViewModel;
    final List<ProfileField> profileFields = viewModel == null ? null : viewModel.getProfileFields();
    final Integer size = profileFields == null ? null : profileFields.size();
    if (size == null) {
      throw new NullPointerException();
    }
    return size;
  }

  // 2: editable text field, 3: clickable field
  @Override
  public int getItemViewType(final int position) {
    // Only EditableProfileField yields 2; every other type yields 3 and is later cast to
    // ClickableProfileField in bind, so any third field type fails there with ClassCastException.
    return getItem(position) instanceof EditableProfileField ? 2 : 3;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    holder.bind(getItem(position));
  }

  @Override
  public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // getItemViewType never returns 1, yet 1 is mapped to the text layout, and any unknown type
    // also falls through to the text layout after the switch.
    switch (viewType) {
      case 3: {
        final ItemProfileEditNextBinding binding = ItemProfileEditNextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ClickableViewHolder(binding);
      }
      case 1:
      case 2: {
        final ItemProfileEditTextBinding binding2 = ItemProfileEditTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new EditTextViewHolder(binding2);
      }
    }
    final ItemProfileEditTextBinding binding3 = ItemProfileEditTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    return new EditTextViewHolder(binding3);
  }

  /**
   * Holder for editable rows that acts as its own TextWatcher, so edits flow back into the field
   * it was last bound to.
   */
  public final class EditTextViewHolder extends ViewHolder implements TextWatcher {
    private EditableProfileField currentProfileField;
    private ItemProfileEditTextBinding binding;

    public EditTextViewHolder(final ItemProfileEditTextBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    @Override
    public void bind(final ProfileField profileField) {
      // The field is assigned before setText below, so any watcher callback that setText triggers
      // writes to the field now being bound.
      this.currentProfileField = (EditableProfileField) profileField;
      final TextView label = binding.label;
      label.setText(profileField.getName());
      binding.editText.setText(profileField.getValue());
      final EditText editText = binding.editText;
      // A field with no input type throws NullPointerException during bind.
      final Integer editTextInputType = currentProfileField.getInputType();
      if (editTextInputType == null) {
        throw new NullPointerException();
      }
      editText.setInputType(editTextInputType);
      binding.editText.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      EditableProfileField currentProfileField = this.currentProfileField;
      // The text is stored on every change before validation runs, so a value that fails
      // validation is still kept on the field.
      currentProfileField.setValue(s.toString());
      final EventListener eventListener = ProfileFieldAdapter.this.getEventListener();
      final String message = eventListener == null
          ? null
          : eventListener.validateField(this.currentProfileField, getAdapterPosition());
      // TextUtils.isEmpty treats null and an empty string alike, so only a non-empty message
      // reaches setError.
      if (!TextUtils.isEmpty(message)) {
        final EditText editText = binding.editText;
        editText.setError(message);
      }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }
  }

  /**
   * Holder for rows that open another screen; both the value text and the arrow route their clicks
   * to onClick.
   */
  public final class ClickableViewHolder extends ViewHolder implements View.OnClickListener {
    private ClickableProfileField currentProfileField;
    private ItemProfileEditNextBinding binding;

    public ClickableViewHolder(final ItemProfileEditNextBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }

    @Override
    public void bind(final ProfileField profileField) {
      this.currentProfileField = (ClickableProfileField) profileField;
      final TextView label = binding.label;
      label.setText(profileField.getName());
      final TextView value = binding.value;
      // Shows the field's values formatted as a string rather than its raw value.
      value.setText(profileField.getValuesInStringFormat());
      binding.value.setOnClickListener(this);
      binding.arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
      // With no listener the tap is dropped; the inner null check repeats this outer one.
      if (ProfileFieldAdapter.this.getEventListener() != null) {
        final EventListener eventListener = ProfileFieldAdapter.this.getEventListener();
        if (eventListener == null) {
          throw new NullPointerException();
        }
        ClickableProfileField currentProfileField = this.currentProfileField;
        eventListener.onItemClicked(currentProfileField, getAdapterPosition());
      }
    }
  }

  /**
   * Common base so the adapter can call bind without knowing which layout a holder inflated.
   */
  public abstract static class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(final View itemView) {
      super(itemView);
    }

    public abstract void bind(ProfileField profileField);
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
