/*
 * Shows a date picker in a dialog and writes the chosen day into the fragment's arguments.
 * onCreateDialog reads the starting date from saved state or the arguments, builds the picker and,
 * on Honeycomb or later, applies the calendar workaround. onClick runs when OK or Cancel is
 * pressed. On OK, mergeArguments combines the picker's year, month and day with the existing
 * scheduled date and puts the result back into the arguments.
 */
package com.garlevio.android.voicestorm.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CalendarView;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.uipath.hq.garlevio.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends MessageDialogFragment implements DialogInterface.OnClickListener {
  /**
   * Tag string derived from this class's fully qualified name.
   */
  public static final String FRAGMENT_TAG2 = DatePickerFragment.class.getName() + ".FRAGMENT_TAG";

  private DatePicker datePicker;
  private Date selectedDate;
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void applyCalendarWorkaround(DatePicker datePicker) {
    long currentDateTime = 0;

    CalendarView calendarView = null;

    int firstDayOfWeek = 0;
    // The CalendarView's date and first day of week are captured before the mode change so they
    // can be restored afterwards.
    if(Build.VERSION.SDK_INT < 21) {
      calendarView = datePicker.getCalendarView();
      if(calendarView != null){
        currentDateTime = calendarView.getDate();
        firstDayOfWeek = calendarView.getFirstDayOfWeek();
      }
    }

    datePicker.setSpinnersShown(false);
    datePicker.setCalendarViewShown(true);
    // only allow dates from today on
    datePicker.setMinDate(System.currentTimeMillis() - 1000);

    if(Build.VERSION.SDK_INT < 21) {
      if(calendarView != null){
        // move the calendar forward and back again to refresh its view
        calendarView.setDate(currentDateTime + 3456000000L, false, true);
        calendarView.setFirstDayOfWeek((firstDayOfWeek + 1) % 7);
        calendarView.setDate(currentDateTime, false, true);
        calendarView.setFirstDayOfWeek(firstDayOfWeek);
      }
    }
  }

  /**
   * Keeps the time of day from the arguments' scheduled date and replaces only the calendar day. A
   * 14:30 schedule stays at 14:30 on the picked day.
   */
  private Bundle mergeArguments(Bundle fragmentArguments) {
    Calendar newDate = DateTimes.getCalendar();
    newDate.setTime(ScheduleDialogFragment.getScheduledDate(fragmentArguments));
    newDate.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    return ScheduleDialogFragment.withScheduledDate(newDate.getTime(), fragmentArguments);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == Dialog.BUTTON_POSITIVE) {
      // Arguments are updated before super.onClick runs; Cancel leaves them unchanged.
      getArguments().putAll(mergeArguments(getArguments()));
    }

    super.onClick(dialog, which);
    dismiss();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A date in saved state wins over the arguments.
    if (savedInstanceState != null && savedInstanceState.containsKey(ScheduleDialogFragment.SCHEDULED_DATE)) {
      selectedDate = ScheduleDialogFragment.getScheduledDate(savedInstanceState);
    } else {
      selectedDate = ScheduleDialogFragment.getScheduledDate(getArguments());
    }

    Calendar calendar = DateTimes.getCalendar();
    calendar.setTime(selectedDate);

    datePicker = new DatePicker(getActivity());
    // A view id lets the framework save and restore the picker's own state.
    datePicker.setId(1);
    datePicker.init(
      calendar.get(Calendar.YEAR),
      calendar.get(Calendar.MONTH),
      calendar.get(Calendar.DAY_OF_MONTH),
      null
    );

    // setCalendarViewShown and related calls exist only from API 11 on.
    if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
      applyCalendarWorkaround(datePicker);
    }

    return new CustomAlertDialogBuilder(getContext())
      .setView(datePicker)
      .setPositiveButton(R.string.ok, this)
      .setNegativeButton(R.string.cancel, this)
      .setCancelable(true)
      .show();
  }
}
