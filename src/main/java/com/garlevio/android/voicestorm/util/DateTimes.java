/*
 * Keeps shared static date and time formatters for the app's labels and builds relative strings
 * such as "N minutes ago". setLocale() rebuilds every nested formatter for a locale and then
 * re-applies the stored time zone. The nested formatters are null until setLocale() has run, so it
 * must be called before any of them is used. setTimeZone() and applyUserTimeZone() store a zone
 * and push it onto the existing formatters. A zone set before setLocale() is still kept and gets
 * applied once setLocale() runs. formatRelative() picks a unit from the gap between two instants.
 */
package com.garlevio.android.voicestorm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.uipath.hq.garlevio.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimes {

  /**
   * A default-locale time format fixed to GMT; setLocale() and the zone setters never change it.
   */
  private static DateFormat utcTimeFormat;
  /**
   * Starts as the device zone and is shared by getCalendar(), formatWithPattern() and every locale
   * formatter.
   */
  private static TimeZone timeZone = TimeZone.getDefault();

  static {
    utcTimeFormat = DateFormat.getTimeInstance();
    utcTimeFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
  }

  @NonNull
  public static Calendar getCalendar() {
    // The calendar takes the app's current locale and the stored zone, not the device zone.
    Calendar calendar = Calendar.getInstance(LanguageUtils.getCurrentLocale());
    calendar.setTimeZone(timeZone);
    return calendar;
  }

  public static void setLocale(@NonNull Locale aLocale) {
    ScheduledDateLabels.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, aLocale);
    ScheduledDateLabels.monthDayFormat = new SimpleDateFormat("MMM d", aLocale);
    ScheduledDateLabels.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, aLocale);
    ScheduledDateLabels.weekdayFormat = new SimpleDateFormat("EEE", aLocale);
    DateLabels.dateFormat = new SimpleDateFormat("hh:mm a, MMM dd", aLocale);
    ShortDate.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, aLocale);
    RelativeTime.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, aLocale);
    RelativeTime.timeFormat = DateFormat.getTimeInstance(DateFormat.LONG, aLocale);
    // Traditional Chinese (the locale string contains "Hant") and Japanese get the locale's own
    // LONG formats; every other locale gets the fixed patterns "MMM dd, yyyy" and "hh:mm a".
    if ((aLocale.getLanguage().startsWith("zh") && aLocale.toString().contains("Hant"))
        || aLocale.getLanguage().startsWith("ja")) {
      absoluteDateFormat = DateFormat.getDateInstance(DateFormat.LONG, aLocale);
      absoluteTimeFormat = DateFormat.getTimeInstance(DateFormat.LONG, aLocale);
    } else {
      absoluteDateFormat = new SimpleDateFormat("MMM dd, yyyy", aLocale);
      absoluteTimeFormat = new SimpleDateFormat("hh:mm a", aLocale);
    }
    // The LiveStreamDates formatters also get the stored zone through applyTimeZone.
    LiveStreamDates.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, aLocale);
    LiveStreamDates.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, aLocale);
    LiveStreamDates.shortDateFormat = new SimpleDateFormat("MMM dd", aLocale);

    // New formatters start in the default zone, so the stored zone has to be applied again here.
    applyTimeZone(timeZone);
  }

  public static void setTimeZone(TimeZone newTimeZone) {
    timeZone = newTimeZone;
    // The new zone reaches the existing formatters at once, so labels formatted after this call
    // use it.
    applyTimeZone(timeZone);
  }

  public static CharSequence formatRelativeTime(Context ctx, long when) {
    // showDays is false here, so gaps of a day or more come back as an absolute date instead of a
    // day count.
    return formatRelative(ctx, when, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
      DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_YEAR, false, false);
  }

  public static String formatUtcTime(long timeMillis) {
    return utcTimeFormat.format(new Date(timeMillis));
  }

  private static void applyTimeZone(TimeZone timeZone) {
    // setLocale() assigns all of these formatters together, so checking one of them stands for
    // all; before setLocale() the zone is only stored.
    if (ScheduledDateLabels.dateFormat == null || timeZone == null)
      return;
    ScheduledDateLabels.dateFormat.setTimeZone(timeZone);
    ScheduledDateLabels.monthDayFormat.setTimeZone(timeZone);
    ScheduledDateLabels.timeFormat.setTimeZone(timeZone);
    ScheduledDateLabels.weekdayFormat.setTimeZone(timeZone);
    DateLabels.dateFormat.setTimeZone(timeZone);
    ShortDate.dateFormat.setTimeZone(timeZone);
    RelativeTime.dateFormat.setTimeZone(timeZone);
    RelativeTime.timeFormat.setTimeZone(timeZone);
    absoluteDateFormat.setTimeZone(timeZone);
    absoluteTimeFormat.setTimeZone(timeZone);
    LiveStreamDates.dateFormat.setTimeZone(timeZone);
    LiveStreamDates.timeFormat.setTimeZone(timeZone);
    LiveStreamDates.shortDateFormat.setTimeZone(timeZone);
  }

  public static void applyUserTimeZone(@NonNull DsApiUser userInfo) {
    // A null or empty zone keeps the current one; an unknown ID makes TimeZone.getTimeZone return
    // GMT.
    if (!TextUtils.isEmpty(userInfo.timeZone)) {
      setTimeZone(TimeZone.getTimeZone(userInfo.timeZone));
    }
  }

  public static CharSequence formatDateString(String dateTimeString, String format) {
    return formatWithPattern(DsApiUtilities.parseDate(dateTimeString), format);
  }

  @SuppressLint("SimpleDateFormat")
  public static CharSequence formatWithPattern(Date date, String format) {
    // A new formatter is built on each call in the default locale, with the stored zone applied.
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    sdf.setTimeZone(timeZone);
    return sdf.format(date);
  }

  public static CharSequence formatTimeLeft(Context ctx, long when) {
    // showDays and fromNow are true, so future instants read as "N left" and long gaps are given
    // in days.
    return formatRelative(ctx, when, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
      DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_YEAR, true, true);
  }

  private static CharSequence formatRelative(Context ctx, long when, long now, long minResolution, int flags, boolean showDays, boolean fromNow) {
    String result;

    Resources res = ctx.getResources();
    // Equal instants count as past, so a zero gap reads as "0 seconds ago".
    boolean past = (now >= when);
    long t = Math.abs(now - when);

    // Takes the first unit whose threshold the gap is under; e.g. when 90,000 ms ahead: not under
    // a minute but under an hour, minutes = 1, and with fromNow false it uses in_num_minutes.
    if (t < DateUtils.MINUTE_IN_MILLIS && minResolution < DateUtils.MINUTE_IN_MILLIS) {
      long seconds = t / DateUtils.SECOND_IN_MILLIS;
      int fmt = past ? R.plurals.num_seconds_ago : fromNow ? R.plurals.num_seconds_left : R.plurals.in_num_seconds;
      // The count is cast to int to pick the plural form and also passed as the format argument.
      result = res.getQuantityString(fmt, (int) seconds, seconds);
    } else if (t < DateUtils.HOUR_IN_MILLIS && minResolution < DateUtils.HOUR_IN_MILLIS) {
      long minutes = t / DateUtils.MINUTE_IN_MILLIS;
      int fmt = past ? R.plurals.num_minutes_ago : fromNow ? R.plurals.num_minutes_left : R.plurals.in_num_minutes;
      result = res.getQuantityString(fmt, (int) minutes, minutes);
    } else if (t < DateUtils.DAY_IN_MILLIS && minResolution < DateUtils.DAY_IN_MILLIS) {
      long hours = t / DateUtils.HOUR_IN_MILLIS;
      int fmt = past ? R.plurals.num_hours_ago : fromNow ? R.plurals.num_hours_left : R.plurals.in_num_hours;
      result = res.getQuantityString(fmt, (int) hours, hours);
    } else if (!showDays) {
      // Gaps of a day or more, when days are not wanted, show the absolute date of when instead.
      result = absoluteDateFormat.format(when);
    } else {
      // Whole days are truncated, e.g. a gap of 50 hours gives days = 2.
      long days = t / DateUtils.DAY_IN_MILLIS;
      int fmt = past ? R.plurals.num_days_ago : fromNow ? R.plurals.num_days_left : R.plurals.in_num_days;
      result = res.getQuantityString(fmt, (int) days, days);
    }
    return result;
  }

  public static String formatSecondsMillis(long elapsedMillis) {
    // Seconds and a zero-padded three-digit remainder, e.g. 5007 ms gives "5.007".
    long elapsedSeconds = elapsedMillis / 1000L;
    long millis = elapsedMillis % 1000L;
    return String.format(Locale.US, "%d.%03d", elapsedSeconds, millis);
  }

  /**
   * Set by setLocale() and used by formatRelative() and DateLabels.formatDateTime().
   */
  private static DateFormat absoluteDateFormat, absoluteTimeFormat;

  public static class LiveStreamDates {
    private static DateFormat dateFormat, shortDateFormat, timeFormat;

    public static String scheduledMessage(@NonNull Context ctx,
                                          @NonNull Date date) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());
      calendar.add(Calendar.DAY_OF_MONTH, 7);
      calendar.clear(Calendar.HOUR);
      calendar.clear(Calendar.HOUR_OF_DAY);
      calendar.clear(Calendar.MINUTE);
      calendar.clear(Calendar.SECOND);
      calendar.clear(Calendar.MILLISECOND);
      // The message resource receives the long date first and the short time second.
      return ctx.getString(R.string.post_live_stream_scheduled_date,
        formatDate(date), formatTime(date));
    }

    public static String formatMonthDay(@NonNull Date date) {
      return shortDateFormat.format(date);
    }

    public static CharSequence formatTime(@NonNull Date date) {
      return timeFormat.format(date);
    }

    public static CharSequence formatDate(@NonNull Date date) {
      return dateFormat.format(date);
    }
  }

  public static class ScheduledDateLabels {
    private static DateFormat dateFormat, timeFormat, monthDayFormat, weekdayFormat;

    public static CharSequence getScheduledLabel(@NonNull Context ctx,
                                                 @NonNull Date date) {
      int scheduledDateFormat;
      CharSequence dateString = null;
      // Today gets the today format; a date that is today once a day is subtracted gets the
      // tomorrow format.
      if (DateUtils.isToday(date.getTime())) {
        scheduledDateFormat = R.string.scheduled_date_today_format;
      } else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS)) {
        scheduledDateFormat = R.string.scheduled_date_tomorrow_format;
      } else {
        scheduledDateFormat = R.string.scheduled_date_format;
        // Builds a point seven days from now with its time-of-day fields cleared, used as the
        // cutoff between weekday and full-date labels.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        // Dates before the cutoff show only the short weekday name, and later ones show the long
        // date.
        if (date.before(calendar.getTime())) {
          dateString = DateTimes.ScheduledDateLabels.formatWeekday(date);
        } else {
          dateString = formatDateLabel(date);
        }
      }
      // For today and tomorrow dateString stays null, so those formats receive the time and a null
      // second argument.
      return ctx.getString(scheduledDateFormat, formatTimeLabel(date), dateString);
    }

    public static CharSequence formatWeekday(@NonNull Date date) {
      return weekdayFormat.format(date);
    }

    public static CharSequence formatMonthDayLabel(@NonNull Date date) {
      return monthDayFormat.format(date);
    }

    public static CharSequence formatTimeLabel(@NonNull Date date) {
      return timeFormat.format(date);
    }

    public static CharSequence formatDateLabel(@NonNull Date date) {
      return dateFormat.format(date);
    }
  }

  public static class DateLabels {
    private static DateFormat dateFormat;

    public static CharSequence formatDateTime(Date date) {
      // A null date gives an empty string; otherwise the absolute date and time are joined with "
      // at ".
      return date != null ? absoluteDateFormat.format(date) + " at " +
          absoluteTimeFormat.format(date) : "";
    }

    public static CharSequence formatDate(Date date) {
      return date != null ? dateFormat.format(date) : "";
    }
  }

  public static class ShortDate {
    private static DateFormat dateFormat;

    public static CharSequence formatDate(Date date) {
      return dateFormat.format(date);
    }
  }

  public static class RelativeTime {
    private static DateFormat dateFormat, timeFormat;

    public static CharSequence formatRelativeDate(Context ctx, Date date) {
      // Relative wording comes from the outer formatRelativeTime(), measured against the current
      // time.
      return formatRelativeTime(ctx, date.getTime());
    }
  }
}
