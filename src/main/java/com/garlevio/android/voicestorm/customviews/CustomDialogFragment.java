/*
 * Shows a modal dialog with a title, an optional message, an image and two buttons, and reports
 * which button was pressed to a ButtonClickListener. The factory and the button-text setters write
 * their values into the fragment arguments. onCreate reads them back into fields, and
 * onCreateDialog inflates the layout, binds the fields to it and wraps it in an AlertDialog.
 * onCreateView hands back that same inflated view. Each button calls the listener, if one is set,
 * and then dismisses the dialog.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.uipath.hq.garlevio.R;

public class CustomDialogFragment extends DialogFragment {
  public final static String FRAGMENT_TAG = CustomDialogFragment.class.getName() + ".FRAGMENT_TAG";
  private static final String BUTTON_WHICH = FRAGMENT_TAG + ".BUTTON_WHICH";
  private static final String POS_BUTTON_STR_KEY = FRAGMENT_TAG + ".POS_BUTTON_STR";
  private static final String NEG_BUTTON_STR_KEY = FRAGMENT_TAG + ".NEG_BUTTON_STR";
  private static final String CANCELABLE_KEY = FRAGMENT_TAG + ".CANCELABLE";
  private static final String CANCELABLE_ON_TOUCH_KEY = FRAGMENT_TAG + ".CANCELABLE_ON_TOUCH";

  /**
   * Inflated in onCreateDialog and returned again from onCreateView, so it stays null until
   * onCreateDialog has run.
   */
  private View dialogView;
  private String title;
  private String message;
  @DrawableRes
  private int imageResId;

  /**
   * Held only in this field and not in the arguments, so a fragment recreated by the system has no
   * listener until setListener is called again; the click handlers check for null because of this.
   */
  protected ButtonClickListener listener;
  protected String positiveButtonText;
  protected String negativeButtonText;
  protected boolean cancelable = true;

  /**
   * A null message or a negative image id leaves that key out of the bundle. For example,
   * newInstance("Hi", null, -1) stores only the title, so onCreate reads a null message and the
   * Bundle default of 0 for the image.
   */
  public static CustomDialogFragment newInstance(@NonNull String title,
      String message, @DrawableRes int imageResId){
    CustomDialogFragment customDialogFragment = new CustomDialogFragment();
    Bundle arguments = new Bundle();
    arguments.putString("com.garlevio.android.voicestorm.Title", title);
    if (message != null){
      arguments.putString("com.garlevio.android.voicestorm.Message", message);
    }
    if (imageResId > -1) {
      arguments.putInt("com.garlevio.android.voicestorm.ImageUrl", imageResId);
    }
    customDialogFragment.setArguments(arguments);
    return customDialogFragment;
  }

  /**
   * The text is also copied into the arguments because onCreate overwrites the field from the
   * arguments; the field alone would be lost on recreation.
   */
  public CustomDialogFragment setNegativeButtonText(String negativeButtonText){
    this.negativeButtonText = negativeButtonText;
    putArgument(NEG_BUTTON_STR_KEY, this.negativeButtonText);
    return this;
  }

  public CustomDialogFragment setPositiveButtonText(String positiveButtonText){
    this.positiveButtonText = positiveButtonText;
    putArgument(POS_BUTTON_STR_KEY, this.positiveButtonText);
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

    // Set up the parameter data
    Bundle arguments = getArguments();
    // Runs after a system recreation too, so every value kept in the arguments comes back here,
    // while the listener does not.
    if (arguments != null) {
      title = arguments.getString("com.garlevio.android.voicestorm.Title");
      message = arguments.getString("com.garlevio.android.voicestorm.Message");
      imageResId = arguments.getInt("com.garlevio.android.voicestorm.ImageUrl");

      positiveButtonText = arguments.getString(POS_BUTTON_STR_KEY);
      negativeButtonText = arguments.getString(NEG_BUTTON_STR_KEY);
      // Falls back to the field's initial true when the key was never put.
      cancelable = arguments.getBoolean(CANCELABLE_KEY, cancelable);
      arguments.getBoolean(CANCELABLE_ON_TOUCH_KEY);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstaceState){
    // Inflated with no parent because the AlertDialog, not a ViewGroup, hosts it.
    dialogView = View.inflate(getActivity(), R.layout.custom_dialog_view, null);
    DsTextView dialogTitle = (DsTextView) this.dialogView.findViewById(R.id.custom_dialog_title_view);
    DsTextView dialogMessage = (DsTextView) this.dialogView.findViewById(R.id.custom_dialog_message_view);
    ImageView dialogImageView = (ImageView) this.dialogView.findViewById(R.id.custom_dialog_image_view);
    DsButton positiveButton = (DsButton) this.dialogView.findViewById(R.id.custom_dialog_positive_button);
    DsButton negativeButton = (DsButton) this.dialogView.findViewById(R.id.custom_dialog_negative_button);


    // Set the listeners on the buttons to call the method for the click listener
    positiveButton.setOnClickListener(v -> {
      if (listener != null){
        listener.onPositiveButtonClick();
      }
      // Ensure dialog always goes away
      this.dismiss();
    });
    negativeButton.setOnClickListener(b -> {
      if (listener != null){
        listener.onNegativeButtonClick();
      }
      // Ensure dialog always goes away
      this.dismiss();
    });

    // Setup up the views with data
    dialogTitle.setText(this.title);
    // Hides the message view for both a null and an empty message, so a title-only dialog has no
    // blank gap.
    if (!TextUtils.isEmpty(message)){
      dialogMessage.setText(this.message);
      dialogMessage.setVisibility(View.VISIBLE);
    } else {
      dialogMessage.setVisibility(View.GONE);
    }

    Glide.with(getActivity()).load(imageResId).into(dialogImageView);
    positiveButton.setText(this.positiveButtonText);
    negativeButton.setText(this.negativeButtonText);

    // Only cancelable is passed to the builder. Canceling on an outside touch is set to true on
    // the dialog whatever the arguments hold.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(this.dialogView);
    builder.setCancelable(cancelable);
    AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(true);

    return alertDialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
    return dialogView;
  }

  /**
   * Starts a new Bundle when none is set yet and stores it back with setArguments.
   */
  private void putArgument(String key, String value){
    Bundle bundle = getArguments();
    if (bundle == null){
      bundle = new Bundle();
    }
    bundle.putString(key, value);
    setArguments(bundle);
  }

  public void setListener(ButtonClickListener listener){
    this.listener = listener;
  }

  public interface ButtonClickListener {
    @CallbackKeep
    void onPositiveButtonClick();
    @CallbackKeep
    void onNegativeButtonClick();
  }

}
