/*
 * Dialog for choosing when a scheduled item is sent. The date is held in the fragment arguments as
 * epoch millis under SCHEDULED_DATE, and the hour and minute come from a TimePicker. The date
 * button opens a DatePickerFragment, and that fragment reports back through onDialogButtonPressed,
 * which updates the stored date. Save combines the stored date with the picker time and rejects
 * times in the past.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.uipath.hq.garlevio.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleDialogFragment extends MessageDialogFragment implements View.OnClickListener, MessageDialogFragment.ButtonCallback {
    public static final String FRAGMENT_TAG3 = ScheduleDialogFragment.class.getName() + ".FRAGMENT_TAG";
    public static final String SCHEDULED_DATE = FRAGMENT_TAG3 + ".SCHEDULED_DATE";
    public static final String SCHEDULED_MSG = FRAGMENT_TAG3 + ".SCHEDULED_MSG";
    private TimePicker timePicker;
    private Date scheduledDate;
    private Button dateButton;

    /**
     * Asks for the short daylight-time display name and adds the zone ID, for example "PDT
     * (America/Los_Angeles) ". It keeps the trailing space.
     */
    private String formatTimeZone(TimeZone tz) {
        return tz.getDisplayName(true, TimeZone.SHORT, Locale.US) + " ("
                + tz.getID() + ") ";
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A past time shows an alert and returns early, and the dialog stays open. This works
        // because the show listener below replaces the button's default auto-dismiss handler.
        if (which == Dialog.BUTTON_POSITIVE) {
            long millis = getSelectedTimeMillis(getArguments());
            if (millis < System.currentTimeMillis()) {
                MessageDialogFragment.showAlert(getActivity(),
                        getString(R.string.scheduled_date_past_date_error), false);
                return;
            }
            // Writes the chosen date and time back into the arguments before super.onClick passes
            // the result on.
            getArguments().putAll(mergeArguments(getArguments()));
        }
        super.onClick(dialog, which);
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        scheduledDate = getScheduledDate(args);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.scheduled_options, null);
        dateButton = view.findViewById(R.id.scheduled_options_date);
        CharSequence day = DateTimes.ScheduledDateLabels.formatWeekday(scheduledDate);
        CharSequence date = DateTimes.ScheduledDateLabels.formatDateLabel(scheduledDate);
        dateButton.setText(day + ", " + date);
        dateButton.setOnClickListener(this);

        Calendar calendar = DateTimes.getCalendar();
        calendar.setTime(scheduledDate);
        timePicker = view.findViewById(R.id.scheduled_options_time_picker);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        TextView messageField = view.findViewById(R.id.scheduled_options_message);
        // A missing or empty SCHEDULED_MSG hides the message view, so no blank row is left in the
        // layout.
        if (getArguments().getString(SCHEDULED_MSG) == null || getArguments().getString(SCHEDULED_MSG).isEmpty()) {
            messageField.setVisibility(View.GONE);
        } else {
            messageField.setText(getArguments().getString(SCHEDULED_MSG));
            messageField.setVisibility(View.VISIBLE);
        }

        TextView timeZoneField = view.findViewById(R.id.scheduled_options_timezone);
        timeZoneField.setText(formatTimeZone(calendar.getTimeZone()));

        // positiveText comes from MessageDialogFragment. When it is empty, the default save label
        // is used instead.
        AlertDialog dialog = new CustomAlertDialogBuilder(getContext())
                .setView(view)
                .setPositiveButton(TextUtils.isEmpty(positiveText) ? getString(R.string.scheduled_options_save) : positiveText, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(false)
                .create();

        // Together with setCancelable(false), this means the dialog can only be closed through its
        // two buttons.
        setCancelOnTouchOutside(dialog, false);
        dialog.setOnShowListener(d -> dialog.getButton(Dialog.BUTTON_POSITIVE)
                .setOnClickListener(v -> onClick(dialog, Dialog.BUTTON_POSITIVE)));
        return dialog;
    }

    @Override
    public void onDialogButtonPressed(Bundle bundle) {
        // Only a positive result from the date picker changes anything. The time picker is left
        // alone, and on save its hour and minute overwrite the ones in the stored date.
        if (bundle.getInt(BUTTON_WHICH) == Dialog.BUTTON_POSITIVE) {
            Date date = getScheduledDate(bundle);
            withScheduledDate(date, getArguments());
            dateButton.setText(DateTimes.ScheduledDateLabels.formatWeekday(date) + ", "
                    + DateTimes.ScheduledDateLabels.formatDateLabel(date));
        }
    }

    public static Date getScheduledDate(Bundle args) {
        return getDateExtra(args, SCHEDULED_DATE);
    }

    /**
     * A null bundle or an absent key yields the current time, never null.
     */
    public static Date getDateExtra(Bundle args, String key) {
        if (args != null && args.containsKey(key)) {
            return new Date(args.getLong(key));
        }
        return new Date();
    }

    public static Bundle withScheduledDate(Date date, Bundle args) {
        return putDateExtra(date, args, SCHEDULED_DATE);
    }

    /**
     * A null bundle becomes a new Bundle and a null date becomes now. The date is stored as a long
     * of epoch millis, and the bundle that was written to is returned.
     */
    public static Bundle putDateExtra(Date date, Bundle args, String key) {
        if (args == null) {
            args = new Bundle();
        }
        if (date == null) {
            date = new Date();
        }
        args.putLong(key, date.getTime());
        return args;
    }

    /**
     * Seconds and milliseconds are carried over from the stored date. For example, a stored
     * 09:15:42 with the picker at 14:30 gives 14:30:42 on the same day.
     */
    private long getSelectedTimeMillis(Bundle args) {
        Calendar cal = DateTimes.getCalendar();
        cal.setTime(getScheduledDate(args));
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return cal.getTimeInMillis();
    }

    private Bundle mergeArguments(Bundle args) {
        // Clears focus first so that a value still being typed into the picker is committed before
        // it is read.
        timePicker.clearFocus();
        Calendar cal = DateTimes.getCalendar();
        cal.setTime(getScheduledDate(args));
        cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        cal.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        return withScheduledDate(cal.getTime(), args);
    }

    @Override
    public void onClick(View v) {
        // Hands the picker the arguments with the current time already merged in, so the time is
        // kept when the date comes back.
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(mergeArguments(getArguments()));
        fragment.setCallbackForFragment(this, this);
        fragment.show(getFragmentManager(), DatePickerFragment.FRAGMENT_TAG2);
    }

    public static Dialog setCancelOnTouchOutside(Dialog dialog, boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return dialog;
    }
}
