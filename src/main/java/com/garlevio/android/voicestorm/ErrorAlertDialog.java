package com.garlevio.android.voicestorm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;

/**
 * An alert with a title, a message and up to two buttons, built with {@link Builder}. The button
 * pressed (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) is passed to the builder's
 * callback, after the callback's own arguments. Everything is kept in the fragment's arguments, so
 * the alert survives recreation.
 */
public class ErrorAlertDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static final String FRAGMENT_TAG = ErrorAlertDialog.class.getName() + ".FRAGMENT_TAG";

    private static final String ARG_TITLE = FRAGMENT_TAG + ".TITLE";
    private static final String ARG_TITLE_RES = FRAGMENT_TAG + ".TITLE_RES";
    private static final String ARG_MESSAGE = FRAGMENT_TAG + ".MESSAGE";
    private static final String ARG_MESSAGE_RES = FRAGMENT_TAG + ".MESSAGE_RES";
    private static final String ARG_POSITIVE_RES = FRAGMENT_TAG + ".POSITIVE_RES";
    private static final String ARG_NEGATIVE_RES = FRAGMENT_TAG + ".NEGATIVE_RES";
    private static final String ARG_CALLBACK = FRAGMENT_TAG + ".CALLBACK";

    public static class Builder {
        private final Bundle args = new Bundle();
        private Callback callback;

        public Builder setTitle(@StringRes int titleRes) {
            args.putInt(ARG_TITLE_RES, titleRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            args.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(@StringRes int messageRes) {
            args.putInt(ARG_MESSAGE_RES, messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(@StringRes int textRes) {
            args.putInt(ARG_POSITIVE_RES, textRes);
            return this;
        }

        public Builder setNegativeButton(@StringRes int textRes) {
            args.putInt(ARG_NEGATIVE_RES, textRes);
            return this;
        }

        /**
         * The callback is read when the alert is shown, so arguments set on it until then go
         * along.
         */
        public Builder setCallback(@Nullable Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Makes the dialog instance; override to show a subclass.
         */
        protected ErrorAlertDialog create() {
            return new ErrorAlertDialog();
        }

        public ErrorAlertDialog show(FragmentManager fragmentManager) {
            ErrorAlertDialog dialog = create();
            Bundle arguments = new Bundle(args);
            arguments.putParcelable(ARG_CALLBACK, callback);
            dialog.setArguments(arguments);
            dialog.show(fragmentManager, FRAGMENT_TAG);
            return dialog;
        }
    }

    /**
     * Dismisses the alert shown in fragmentManager, if any.
     */
    public static void dismiss(FragmentManager fragmentManager) {
        Fragment dialog = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (dialog instanceof ErrorAlertDialog) {
            ((ErrorAlertDialog) dialog).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        CharSequence title = args.containsKey(ARG_TITLE_RES) ? getText(args.getInt(ARG_TITLE_RES)) : args.getCharSequence(ARG_TITLE);
        CharSequence message = args.containsKey(ARG_MESSAGE_RES) ? getText(args.getInt(ARG_MESSAGE_RES)) : args.getCharSequence(ARG_MESSAGE);
        builder.setTitle(title);
        builder.setMessage(message);
        // Without any button the alert still offers OK to close it.
        builder.setPositiveButton(args.getInt(ARG_POSITIVE_RES, android.R.string.ok), this);
        if (args.containsKey(ARG_NEGATIVE_RES)) {
            builder.setNegativeButton(args.getInt(ARG_NEGATIVE_RES), this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onDialogButton(which);
    }

    /**
     * A button was pressed; passes it to the callback.
     */
    protected void onDialogButton(int which) {
        Callback callback = getArguments() != null ? (Callback) getArguments().getParcelable(ARG_CALLBACK) : null;
        if (callback != null && getActivity() != null) {
            callback.perform(getActivity(), which);
        }
    }
}
