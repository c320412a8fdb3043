/*
 * Shows a message dialog or a progress dialog as a DialogFragment. Each chained setter writes its
 * value both to a field and to the arguments Bundle, and onCreate reads every value back from the
 * arguments, so the settings survive the fragment being recreated. onCreateDialog then builds an
 * AlertDialog around a custom view with the message, the sub-message and the progress bars. Button
 * presses and link clicks send a copy of the arguments, plus the pressed button under
 * BUTTON_WHICH, to a Parcelable Callback; the static helpers build, configure and add the fragment
 * under FRAGMENT_TAG.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.LinkSupport;
import com.uipath.hq.garlevio.R;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, LinkSupport.LinkClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Every key below starts with FRAGMENT_TAG, which keeps it apart from the plain keys
     * newInstance uses and from caller keys merged by addArguments unless those reuse the prefix.
     */
    public static final String FRAGMENT_TAG = MessageDialogFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String BUTTON_WHICH = FRAGMENT_TAG + ".BUTTON_WHICH";
    public static final String GLOBAL_LAYOUT = FRAGMENT_TAG + ".GLOBAL_LAYOUT";
    private static final String POS_BUTTON_STR = FRAGMENT_TAG + ".POS_BUTTON_STR";
    private static final String NEG_BUTTON_STR = FRAGMENT_TAG + ".NEG_BUTTON_STR";
    private static final String NEU_BUTTON_STR = FRAGMENT_TAG + ".NEU_BUTTON_STR";
    private static final String SHOW_PROGRESS_BAR = FRAGMENT_TAG + ".SHOW_PROGRESS_BAR";
    private static final String PROGRESS_INDETERMINATE = FRAGMENT_TAG + ".PROGRESS_INDETERMINATE";
    private static final String CANCELABLE = FRAGMENT_TAG + ".CANCELABLE";
    private static final String CANCELABLE_ON_TOUCH = FRAGMENT_TAG + ".CANCELABLE_ON_TOUCH";

    protected String positiveText;
    protected String negativeText;
    protected String neutralText;
    /**
     * These true defaults hold only while there are no arguments; onCreate reads missing booleans
     * as false.
     */
    protected boolean cancelable = true;
    protected boolean cancelableOnTouch = true;

    private View dialogView;
    /**
     * Called with the dialog view on every global layout pass of that view.
     */
    private Callback globalLayoutCallback;
    private String title;
    private String message;
    private String subMessage;
    private boolean showProgress;
    private boolean progressIndeterminate;
    protected Callback callback;

    public MessageDialogFragment() {}

    /**
     * Null strings are left out of the arguments, so onCreate reads them back as null.
     */
    public static MessageDialogFragment newInstance(String title, String message, String subMessage) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        if (title != null) args.putString("com.garlevio.android.voicestorm.Title", title);
        if (message != null) args.putString("com.garlevio.android.voicestorm.Message", message);
        if (subMessage != null) args.putString("com.garlevio.android.voicestorm.SubMessage", subMessage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keys in args replace keys of the same name already in the arguments.
     */
    private void mergeArguments(Bundle args) {
        Bundle bundle = getArguments();
        if(bundle == null) bundle = new Bundle();
        bundle.putAll(args);
        setArguments(bundle);
    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog.
     * @param activity cannot be null
     * @param message a string message
     * @param allowStateLoss true to commit the transaction allowing state loss
     */
    public static MessageDialogFragment showInActivity(Activity activity, String message, boolean allowStateLoss) {
        return createAndShow(activity, true, message, allowStateLoss);
    }

    public MessageDialogFragment setMessage(String message){
        this.message = message;
        putStringArg("com.garlevio.android.voicestorm.Message", this.message);
        return this;
    }

    public MessageDialogFragment setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        putStringArg(NEG_BUTTON_STR, this.negativeText);
        return this;
    }

    public MessageDialogFragment setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        putStringArg(NEU_BUTTON_STR, this.neutralText);
        return this;
    }

    public MessageDialogFragment setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        putStringArg(POS_BUTTON_STR, this.positiveText);
        return this;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL
        // (-3); the callback gets every argument of this dialog plus that value, and nothing
        // happens without a callback.
        if(callback != null){
            BundleBuilder bb = BundleBuilder.fromBundle(getArguments());
            bb.putInt(BUTTON_WHICH, which);
            Bundle bundle = bb.build();
            callback.perform(getActivity(), bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every setting comes from the arguments, even when the setters already filled the fields.
        // Booleans absent from them read as false, so a dialog made by newInstance alone is
        // neither cancelable nor closed by an outside touch, and shows no progress.
        Bundle args = getArguments();
        if(args != null) {
            message = args.getString("com.garlevio.android.voicestorm.Message");
            subMessage = args.getString("com.garlevio.android.voicestorm.SubMessage");
            title = args.getString("com.garlevio.android.voicestorm.Title");
            callback = args.getParcelable("com.garlevio.android.voicestorm.Callback");
            positiveText = args.getString(POS_BUTTON_STR);
            negativeText = args.getString(NEG_BUTTON_STR);
            neutralText = args.getString(NEU_BUTTON_STR);
            showProgress = args.getBoolean(SHOW_PROGRESS_BAR);
            progressIndeterminate = args.getBoolean(PROGRESS_INDETERMINATE);
            cancelable = args.getBoolean(CANCELABLE);
            cancelableOnTouch = args.getBoolean(CANCELABLE_ON_TOUCH);
            globalLayoutCallback = args.getParcelable(GLOBAL_LAYOUT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog hosts it; the view is kept for
        // onGlobalLayout and onCreateView.
        dialogView = View.inflate(getActivity(), R.layout.fragment_dialog, null);
        TextView tvMessage = dialogView.findViewById(R.id.fragment_dialog_msg);
        TextView tvSubMessage = dialogView.findViewById(R.id.fragment_dialog_sub_msg);
        ProgressBar pbIndeterminate = dialogView.findViewById(R.id.fragment_dialog_progress_bar);
        ProgressBar pbDeterminate = dialogView.findViewById(R.id.fragment_dialog_progress_determinate);

        // The fragment listens to layout passes of its own view so globalLayoutCallback can act
        // once the dialog has been laid out.
        dialogView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        tvMessage.setText(message);
        // An empty or null sub-message removes its view instead of leaving a blank line.
        if (!TextUtils.isEmpty(subMessage)) {
            tvSubMessage.setText(subMessage);
        } else {
            tvSubMessage.setVisibility(View.GONE);
        }
        // showProgress decides whether any bar appears and progressIndeterminate decides which:
        // with both true the spinner shows, and with showProgress alone the determinate bar shows.
        pbIndeterminate.setVisibility(showProgress && progressIndeterminate ? View.VISIBLE : View.GONE);
        pbDeterminate.setVisibility(showProgress && !progressIndeterminate ? View.VISIBLE : View.GONE);
        // Link taps in the message reach onLinkClicked, and Linkify.ALL turns web addresses,
        // emails, phone numbers and map addresses in the text into such links.
        LinkSupport.setLinkClickListener(tvMessage, this);
        Linkify.addLinks(tvMessage, Linkify.ALL);

        AlertDialog.Builder builder = new CustomAlertDialogBuilder(getContext())
                .setView(dialogView);

        // The title and each button are added only when their text is non-empty, so a dialog with
        // no button texts has no buttons.
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(negativeText)) builder.setNegativeButton(negativeText, this);
        if (!TextUtils.isEmpty(neutralText)) builder.setNeutralButton(neutralText, this);
        if (!TextUtils.isEmpty(positiveText)) builder.setPositiveButton(positiveText, this);

        // cancelable governs dismissal by the back key; cancelableOnTouch, set on the built
        // dialog, governs touches outside it.
        builder.setCancelable(cancelable);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableOnTouch);
        return dialog;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return dialogView;
    }

    @Override
    public void onGlobalLayout() {
        if (globalLayoutCallback != null) {
            globalLayoutCallback.perform(getActivity(), dialogView);
        }
    }

    public MessageDialogFragment setDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        putBooleanArg(CANCELABLE, this.cancelable);
        return this;
    }

    public MessageDialogFragment setCancelableOnTouch(boolean cancelable) {
        this.cancelableOnTouch = cancelable;
        putBooleanArg(CANCELABLE_ON_TOUCH, this.cancelableOnTouch);
        return this;
    }

    public MessageDialogFragment setProgressIndeterminate(boolean indeterminate) {
        progressIndeterminate = indeterminate;
        putBooleanArg(PROGRESS_INDETERMINATE, indeterminate);
        return this;
    }

    public MessageDialogFragment setShowProgress(boolean show) {
        showProgress = show;
        putBooleanArg(SHOW_PROGRESS_BAR, showProgress);
        return this;
    }

    /**
     * With no callback the dialog also closes on back and on an outside touch, and it is committed
     * allowing state loss.
     */
    public static void showMessage(Activity activity, String message, boolean error) {
        showAlertWithCallback(activity, message, null, error, null);
    }

    /**
     * Creates the arguments Bundle on first use; later calls add to the same one.
     */
    private void putStringArg(String key, String value) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(key, value);
        setArguments(args);
    }

    private void putBooleanArg(String key, boolean value) {
        Bundle args = getArguments();
        if(args == null) args = new Bundle();
        args.putBoolean(key, value);
        setArguments(args);
    }

    private void putParcelableArg(String key, Parcelable value) {
        Bundle args = getArguments();
        if(args == null) args = new Bundle();
        args.putParcelable(key, value);
        setArguments(args);
    }

    /**
     * The callback object itself is only checked for null. What is stored is the fragment plus the
     * name of the single method ButtonCallback declares, which getMethods returns as its only
     * entry.
     */
    public MessageDialogFragment setCallbackForFragment(final ButtonCallback callback, @NonNull Fragment fragment) {
        if (callback == null) return this;
        this.callback = new FragmentCallback(ButtonCallback.class.getMethods()[0].getName(), fragment);
        putParcelableArg("com.garlevio.android.voicestorm.Callback", this.callback);
        return this;
    }

    public MessageDialogFragment addArguments(Bundle bundle) {
        if (bundle != null) {
            mergeArguments(bundle);
        }
        return this;
    }

    public interface ButtonCallback {
        @CallbackKeep
        void onDialogButtonPressed(final Bundle bundle);
    }

    @Override
    public void onLinkClicked(TextView textView, String url) {
        if (callback != null) {
            BundleBuilder bb = BundleBuilder.fromBundle(getArguments());
            // a link click is reported with a fixed pseudo button index
            bb.putInt(BUTTON_WHICH, -4);
            Bundle bundle = bb.build();
            callback.perform(getActivity(), bundle);
        }
    }

    public static void dismissDialog(FragmentManager fragmentManager) {
        // Finds the dialog by FRAGMENT_TAG. Executing pending transactions completes the removal
        // before returning, so a lookup by the same tag right after no longer finds it. A null
        // manager or no match does nothing.
        if (fragmentManager == null) return;
        Fragment f = fragmentManager.findFragmentByTag(MessageDialogFragment.FRAGMENT_TAG);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismiss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Progress dialogs cannot be closed by the user. A determinate one is kept through
     * configuration changes by setRetainInstance, and an indeterminate one is not. allowStateLoss
     * picks commitAllowingStateLoss over commit, which throws once the activity state is saved.
     */
    public static MessageDialogFragment createAndShow(Activity activity, boolean indeterminate, String message, boolean allowStateLoss) {
        MessageDialogFragment f = newInstance(null, message, null);
        f.setShowProgress(true);
        f.setProgressIndeterminate(indeterminate);
        f.setCancelableOnTouch(false);
        f.setDialogCancelable(false);
        f.setRetainInstance(!indeterminate);
        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(f, MessageDialogFragment.FRAGMENT_TAG);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        return f;
    }

    /**
     * Shows a dialog with the given message, titled as an error if requested.
     */
    public static void showAlert(Activity activity, String message, boolean error) {
        showAlertWithTitle(activity, message, null, error);
    }

    /**
     * Falls back to a toast when the activity is not a BaseActivity or its state has already been saved.
     */
    public static void showAlertWithTitle(Activity activity, String message, String subMessage, boolean error) {
        // isAssignableFrom accepts any subclass of BaseActivity. A screen that has saved its state
        // gets a long toast with only the message, dropping the title and the sub-message.
        if (BaseActivity.class.isAssignableFrom(activity.getClass()) && !((BaseActivity) activity).isStateSaved()) {
            String title = (error) ? activity.getString(R.string.error) : null;
            MessageDialogFragment f = newInstance(title, message, subMessage);
            f.setPositiveText(activity.getString(R.string.ok));
            f.setDialogCancelable(true).setCancelableOnTouch(true);
            f.show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the dialog with an optional callback, allowing state loss.
     */
    public static void showAlertWithCallback(Activity activity, String message, String subMessage, boolean error, Callback callback) {
        // error gives the dialog the error string as its title; otherwise there is no title.
        String title = (error) ? activity.getString(R.string.error) : null;
        MessageDialogFragment f = MessageDialogFragment.newInstance(title, message, subMessage);
        // setCallback ignores null. With a callback the cancel flags below stay unset and onCreate
        // reads them as false, so only OK closes the dialog, and that press is reported to the
        // callback.
        f.setCallback(callback);
        f.setPositiveText(activity.getString(R.string.ok));
        // An alert without a callback closes on back and outside touches too.
        if (callback == null) {
            f.setDialogCancelable(true).setCancelableOnTouch(true);
        }
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public MessageDialogFragment setCallback(Callback callback) {
        // Null leaves any earlier callback in place.
        if (callback == null) return this;
        this.callback = callback;
        putParcelableArg("com.garlevio.android.voicestorm.Callback", this.callback);
        return this;
    }

}
