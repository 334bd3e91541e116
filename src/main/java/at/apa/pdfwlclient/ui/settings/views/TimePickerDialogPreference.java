/*
 * Holds a notification time of day in a Calendar that starts at the moment of construction. The
 * dialog fragment reads hour and minute from it and writes them back through setHour and
 * setMinute, each of which calls notifyChanged so the summary is redrawn. restoreFromSettings
 * loads a stored morning or evening time, chosen by matching the key against two string resources.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerDialogPreference extends DialogPreference {

    private int dialogLayoutResource = R.layout.preferences_dialog_time;
    /**
     * getCalendar hands out this same object, so changes made through it alter the time this
     * preference shows.
     */
    private Calendar calendar = new GregorianCalendar();

    public TimePickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TimePickerDialogPreference(Context context) {
        this(context, null);
    }

    public TimePickerDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
    }

    public TimePickerDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, defStyle);
    }

    /**
     * HOUR_OF_DAY is 0–23 whatever the display style, for example 13 for 1 PM.
     */
    public int getHour() {
        return this.calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return this.calendar.get(Calendar.MINUTE);
    }

    public void setMinute(int minute) {
        if (Build.VERSION.SDK_INT < 23) {
            calendar.set(Calendar.MINUTE, minute);
        } else {
            calendar.set(Calendar.MINUTE, minute);
        }
        notifyChanged();
    }

    public void setHour(int hour) {
        if (Build.VERSION.SDK_INT < 23) {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        notifyChanged();
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    /**
     * The device's time format decides the text, for example 07:30 or 7:30 AM for the same
     * calendar.
     */
    @Override public CharSequence getSummary() {
        if (this.calendar == null) {
            return null;
        }
        return DateFormat.getTimeFormat(this.getContext()).format(
            new Date(this.calendar.getTimeInMillis()));
    }

    @Override protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    /**
     * Always returns the time layout, ignoring any dialog layout set through
     * setDialogLayoutResource or XML.
     */
    @Override public int getDialogLayoutResource() {
        return dialogLayoutResource;
    }

    /**
     * Loads the stored notification time for this preference's key into the calendar.
     */
    public void restoreFromSettings(AppSettings appSettings, DateFormatHelper dateFormatHelper) {
        if (this.calendar == null) {
            this.calendar = new GregorianCalendar();
        }

        // dynamically retrieve the default values for the time before and after notifications
        if (this.getKey().equals(
            this.getContext().getResources().getString(R.string.prefs_category_push_time_before))) {
            // The helper's morning time in milliseconds is passed to getStoredMorningTime as its
            // default argument.
            this.calendar.setTimeInMillis(
                appSettings.getStoredMorningTime(dateFormatHelper.getMorningTimeMillis()));
        } else if (this.getKey().equals(
            this.getContext().getResources().getString(R.string.prefs_category_push_time_after))) {
            this.calendar.setTimeInMillis(
                appSettings.getStoredEveningTime(dateFormatHelper.getEveningTimeMillis()));
        } else {
            // A key that matches neither resource gets the current moment.
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        }

        // Redraws the row so the summary shows the loaded time.
        this.notifyChanged();
    }
}
