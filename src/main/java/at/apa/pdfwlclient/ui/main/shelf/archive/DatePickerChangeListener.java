/*
 * Keeps the custom picker's content description in step with the date the user selects, using the
 * same formatter as CustomDatePicker.tintNumberPickers.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.widget.DatePicker;

import at.apa.pdfwlclient.util.DateFormatHelper;

import java.util.GregorianCalendar;

class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final CustomDatePicker picker;
    final DateFormatHelper dateFormatHelper;

    DatePickerChangeListener(CustomDatePicker customDatePicker, DateFormatHelper dateFormatHelper) {
        this.picker = customDatePicker;
        this.dateFormatHelper = dateFormatHelper;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Same conversion as tintNumberPickers. The month is zero-based, the day one-based, as
        // GregorianCalendar takes them.
        GregorianCalendar datePickerDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        String date = dateFormatHelper.formatContentDescription(datePickerDate.getTime());
        // The description is set on the stored CustomDatePicker, not on the datePicker argument.
        // These are the same view when this listener is the one installed by tintNumberPickers.
        picker.setContentDescription(date);
    }
}
