/*
 * Runs the dialog for TimePickerDialogPreference. The key given to newInstance lets getPreference
 * find the preference. The bound TimePicker is preset from the preference's hour and minute, in
 * the device's 12- or 24-hour style. A positive close writes the picked time into the preference's
 * calendar and then passes that calendar's epoch milliseconds to the change listener.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import at.apa.pdfwlclient.suedtiroler.R;

/**
 * Dialog fragment that manages a {@link TimePicker} in order to let users choose a time.
 */
public class TimePickerDialogFragment extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePickerDialogFragment newInstance(String key) {
        final TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker = (TimePicker) view.findViewById(R.id.edit);
        if (timePicker == null) {
            throw new IllegalStateException(
                "Dialog view must contain a TimePicker with id 'edit'");
        }
        // Initialize state
        final DialogPreference preference = getPreference();
        if (preference instanceof TimePickerDialogPreference) {
            final boolean is24Hour = DateFormat.is24HourFormat(getContext());
            timePicker.setIs24HourView(is24Hour);
            // setHour and setMinute exist from API 23; older versions use setCurrentHour and
            // setCurrentMinute, and onDialogClosed splits the same way when reading.
            if (Build.VERSION.SDK_INT < 23) {
                timePicker.setCurrentHour(
                    ((TimePickerDialogPreference) preference).getHour());
                timePicker.setCurrentMinute(
                    ((TimePickerDialogPreference) preference).getMinute());
            } else {
                timePicker.setHour(((TimePickerDialogPreference) preference).getHour());
                timePicker.setMinute(((TimePickerDialogPreference) preference).getMinute());
            }
        }
    }

    @Override public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        int hour;
        int minute;

        if (Build.VERSION.SDK_INT >= 23) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }

        final DialogPreference preference = getPreference();
        if (preference instanceof TimePickerDialogPreference) {
            ((TimePickerDialogPreference) preference).setMinute(minute);
            ((TimePickerDialogPreference) preference).setHour(hour);
            // The listener gets the calendar's full timestamp, so the date part is whatever the
            // calendar already held. Its return value does not undo the hour and minute already
            // written.
            preference.callChangeListener(
                ((TimePickerDialogPreference) preference).getCalendar().getTimeInMillis());
        }
    }

}
