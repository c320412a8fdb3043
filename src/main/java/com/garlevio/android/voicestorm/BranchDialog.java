/*
 * Shows a frameless dialog with two optional text lines and a vertical list of option buttons, set
 * up through a fluent Builder. The Builder packs the title, message, text appearance, each branch
 * and the Parcelable Callback into the fragment's argument Bundle, so onCreateView rebuilds the
 * whole view from those arguments alone. Each branch becomes a button tagged with its id; a click
 * dismisses the dialog and passes that id to the callback. Every dismissal while attached to an
 * activity also passes 0. Texts are stored as a string resource id when it is positive, otherwise
 * as non-empty text, and views whose key is absent are hidden.
 */
package com.garlevio.android.voicestorm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.databinding.BranchDialogBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;

public class BranchDialog extends AppCompatDialogFragment implements DialogInterface {
  public final static String FRAGMENT_TAG = BranchDialog.class.getName() + ".FRAGMENT_TAG";
  /**
   * Argument keys: ICON, TEXT and ID are used inside each branch Bundle, and the rest in the
   * top-level arguments.
   */
  private static String TITLE_KEY = "KEY_TITLE";
  private static String MESSAGE_KEY = "KEY_MESSAGE";
  private static String MESSAGE_APPEARANCE_KEY = "KEY_MESSAGE_APPEARANCE";
  private static String ICON_KEY = "KEY_ICON";
  private static String TEXT_KEY = "KEY_TEXT";
  private static String ID_KEY = "KEY_ID";
  private static String CALLBACK_KEY = "KEY_CALLBACK";
  private static String BRANCHES_KEY = "KEY_BRANCHES";

  public static BranchDialog.Builder newBuilder() {
    return new BranchDialog.Builder();
  }

  /**
   * A positive resource id wins over text; for example, resId 0 with empty text stores nothing, so
   * bindText later hides the target view.
   */
  private static void putTextOrResId(Bundle args, String key, int resId, CharSequence text) {
    if (resId > 0) {
      args.putInt(key, resId);
    } else if (!TextUtils.isEmpty(text)) {
      args.putCharSequence(key, text);
    }
  }

  /**
   * Maps DialogInterface.cancel to dismiss, so both paths end in onDismiss and its callback.
   */
  @Override
  public void cancel() {
    dismiss();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    // Covers a dialog created without the Builder; every bindText then finds no value and hides
    // its view.
    if (args == null) {
      args = new Bundle();
    }
    // 8dp in pixels, reused as each button's vertical padding and as the gap next to its icon.
    int padding = Utilities.dpToPx(getContext(), 8.0f);
    BranchDialogBinding binding = BranchDialogBinding.inflate(inflater, container, false);
    bindText(args, TITLE_KEY, binding.description);
    bindText(args, MESSAGE_KEY, binding.title);
    if (args.containsKey(MESSAGE_APPEARANCE_KEY)) {
      binding.title.setTextAppearance(args.getInt(MESSAGE_APPEARANCE_KEY));
    }

    // add options
    Callback callback = args.getParcelable(CALLBACK_KEY);
    // buildArguments stores these as Bundle[]; elements that arrive as other Parcelables are
    // logged and skipped.
    Parcelable[] branches = args.getParcelableArray(BRANCHES_KEY);
    if (branches != null) {
      for (Parcelable branch : branches) {
        if (branch instanceof Bundle) {
          Bundle branchBundle = (Bundle) branch;
          // getInt yields 0 when the key is absent, which is how a branch without an icon is
          // recognised below.
          int iconResId = branchBundle.getInt(ICON_KEY);
          int id = branchBundle.getInt(ID_KEY);
          // A branch with neither a positive text resource nor non-empty text was stored without
          // TEXT_KEY and gets no button.
          if (branchBundle.containsKey(TEXT_KEY)) {
            AppCompatButton appCompatButton = new AppCompatButton(getContext(), null, 0);
            appCompatButton.setTextAppearance(getContext(), R.style.BorderlessButtonStyle);
            appCompatButton.setGravity(Gravity.CENTER_VERTICAL);
            appCompatButton.setTextSize(18);
            appCompatButton.setAllCaps(false);
            appCompatButton.setPadding(0, padding, 0, padding);
            appCompatButton.setFocusable(true);
            // Focusable for key navigation, but a touch does not take focus first, so one tap
            // triggers the click.
            appCompatButton.setFocusableInTouchMode(false);
            appCompatButton.setBackground(ContextCompat.getDrawable(getContext(),
                R.drawable.bg_view_in_focus));
            bindText(branchBundle, TEXT_KEY, appCompatButton);
            if (iconResId != 0) {
              appCompatButton.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
              appCompatButton.setCompoundDrawablePadding(padding);
            }
            // The id travels on the view tag and is read back from the clicked view in onClick.
            appCompatButton.setTag(id);
            // Without a callback the buttons are still shown, but clicking them does nothing.
            if (callback != null) {
              appCompatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  int id = (int) v.getTag();
                  BranchDialog.this.dismiss();
                  callback.perform(getActivity(), id);
                }
              });
            }
            binding.layout.addView(appCompatButton);
          }
        } else {
          Log.w("BranchDialog", "onCreateView: Parcelable not a Bundle: " + branch);
        }
      }
    }

    View result = binding.getRoot();
    result.setMinimumWidth(Utilities.getDialogWidth(getActivity()));
    return result;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    Log.d("BranchDialog", "onDismiss: dialog: " + dialog + ", " + this);
    super.onDismiss(dialog);

    // Once the fragment has no activity, nothing is passed to the callback.
    if (getActivity() == null) {
      return;
    }

    Bundle args = getArguments();
    if (args != null) {
      Callback callback = args.getParcelable(CALLBACK_KEY);
      if (callback != null) {
        // 0 is passed for any dismissal, including cancel() and a back press, and not only after a
        // button click.
        callback.perform(getActivity(), 0);
      }
    }
  }

  /**
   * Integer values are treated as string resource ids and CharSequence values are shown as they
   * are; any other or missing value sets the view to GONE.
   */
  private static void bindText(Bundle bundle, String key, TextView textView) {
    Object value = bundle.get(key);
    if (value instanceof Integer) {
      textView.setText((int) value);
    } else if (value instanceof CharSequence) {
      textView.setText((CharSequence) value);
    } else {
      textView.setVisibility(View.GONE);
    }
  }

  /**
   * Collects the settings and turns them into the argument Bundle in buildArguments, which the
   * FragmentManager keeps when the dialog is recreated.
   */
  public static class Builder {
    private CharSequence title;
    @StringRes
    private int titleRes;
    private CharSequence message;
    @StringRes
    private int messageRes;
    @StyleRes
    private int styleRes;
    private Callback callback;
    private List<Branch> branches;

    /**
     * Clears messageRes so this text is used, because putTextOrResId prefers a positive resource
     * id.
     */
    public Builder setMessage(CharSequence message) {
      this.message = message;
      this.messageRes = 0;
      return this;
    }

    public Builder setTitleRes(@StringRes int titleRes) {
      this.titleRes = titleRes;
      return this;
    }

    public Builder setTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setStyleRes(@StyleRes int styleRes) {
      this.styleRes = styleRes;
      return this;
    }

    public BranchDialog build() {
      BranchDialog branchDialog = new BranchDialog();
      // No frame with the AppDialog theme; setStyle takes effect only before the dialog is
      // created, so it is set at build time.
      branchDialog.setStyle(AppCompatDialogFragment.STYLE_NO_FRAME, R.style.AppDialog);

      branchDialog.setArguments(buildArguments());
      return branchDialog;
    }

    public BranchDialog.Builder setCallback(Callback callback) {
      this.callback = callback;
      return this;
    }

    /**
     * The icon is always 0 here, so these buttons show text only; value becomes the button's id.
     */
    public BranchDialog.Builder addBranch(@StringRes int descriptionStringRes, int value) {
      addBranchItem(new Branch(0, descriptionStringRes, value));
      return this;
    }

    public BranchDialog.Builder addTextBranch(CharSequence description, int value) {
      addBranchItem(new Branch(0, description, value));
      return this;
    }

    private void addBranchItem(Branch branch) {
      if (branches == null) {
        branches = new ArrayList<>();
      }
      branches.add(branch);
    }

    protected Bundle buildArguments() {
      Bundle bundle = new Bundle();
      putTextOrResId(bundle, TITLE_KEY, titleRes, title);
      putTextOrResId(bundle, MESSAGE_KEY, messageRes, message);
      // Only positive ids are stored, so with 0 onCreateView leaves the message's text appearance
      // unchanged.
      if (styleRes > 0) {
        bundle.putInt(MESSAGE_APPEARANCE_KEY, styleRes);
      }
      if (branches != null) {
        // Stored as Bundle[] so each element passes the instanceof Bundle check in onCreateView.
        Bundle[] branchBundles = new Bundle[branches.size()];
        for (int i = 0; i < branches.size(); i++) {
          branchBundles[i] = branches.get(i).toBundle();
        }
        bundle.putParcelableArray(BRANCHES_KEY, branchBundles);
      }
      // Stored even when null; onCreateView and onDismiss then skip the callback.
      bundle.putParcelable(CALLBACK_KEY, callback);
      return bundle;
    }

    public BranchDialog show(FragmentManager fragmentManager) {
      BranchDialog branchDialog = build();
      // Uses FRAGMENT_TAG so the shown dialog can be found again in the FragmentManager.
      branchDialog.show(fragmentManager, FRAGMENT_TAG);
      return branchDialog;
    }

    /**
     * Holds one option; each constructor sets either textRes or text and leaves the other at its
     * default.
     */
    private static class Branch {
      @DrawableRes
      int iconRes;
      @StringRes
      int textRes;
      CharSequence text;
      int id;

      public Branch(@DrawableRes int iconRes, @StringRes int textRes, int value) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.id = value;
      }

      /**
       * For example, textRes 0, text "Yes" and id 2 give a Bundle with TEXT_KEY "Yes" and ID_KEY 2
       * but no ICON_KEY.
       */
      protected Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (iconRes > 0) {
          bundle.putInt(ICON_KEY, iconRes);
        }
        putTextOrResId(bundle, TEXT_KEY, textRes, text);
        bundle.putInt(ID_KEY, id);
        return bundle;
      }

      public Branch(@DrawableRes int iconRes, CharSequence text, int value) {
        this.iconRes = iconRes;
        this.text = text;
        this.id = value;
      }
    }
  }
}
