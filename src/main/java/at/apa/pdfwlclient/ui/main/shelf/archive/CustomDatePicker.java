/*
 * A DatePicker that uses reflection on the platform's internal view ids and NumberPicker fields to
 * recolour the selection dividers of its month, day and year wheels. It also keeps its content
 * description set to the formatted selected date. tintNumberPickers sets the description from the
 * current date, tints the dividers and then installs a DatePickerChangeListener to keep the
 * description current.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;

import java.lang.reflect.Field;
import java.util.GregorianCalendar;

import timber.log.Timber;
/**
 * Helper class for customizing the default DatePicker colors and acc descriptions
 */
public class CustomDatePicker extends DatePicker {

    private static String TAG = CustomDatePicker.class.getName();

    public CustomDatePicker(Context context) {
        this(context, null);
    }

    public CustomDatePicker(Context context, AttributeSet attrs) {
        // Both constructors wrap the context in the NumberPicker text colour theme before the
        // superclass builds its wheels.
        super(new ContextThemeWrapper(context, R.style.NumberPickerTextColorStyle), attrs);
    }

    public void tintNumberPickers(Context context, DateFormatHelper dateFormatHelper) {
        // GregorianCalendar takes the picker's zero-based month directly, so the month needs no
        // adjustment.
        setContentDescription(dateFormatHelper.formatContentDescription(new GregorianCalendar(getYear(), getMonth(), getDayOfMonth()).getTime()));
        Class<?> idClass = null;
        try {
            // Each reflective step below logs its own failure and leaves its result null. The next
            // step that uses that null throws a NullPointerException, which its catch also logs,
            // so a missing class or field only skips the tint.
            idClass = Class.forName("com.android.internal.R$id");
        } catch (ClassNotFoundException e) {
            Timber.e(e.getMessage(), e);
        }

        Field monthId = null;
        try {
            monthId = idClass.getField("month");
        } catch (NoSuchFieldException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        }

        NumberPicker mMonthPicker = null;
        try {
            // getInt(null) reads the static id constant, which is then looked up among this
            // picker's child views.
            mMonthPicker = findViewById(monthId.getInt(null));
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Timber.e(e.getMessage(), e);
        }

        Field dayId = null;
        try {
            dayId = idClass.getField("day");
        } catch (NoSuchFieldException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        }

        NumberPicker mDayPicker = null;
        try {
            mDayPicker = findViewById(dayId.getInt(null));
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Timber.e(e.getMessage(), e);
        }

        Field yearId = null;
        try {
            yearId = idClass.getField("year");
        } catch (NoSuchFieldException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        }

        NumberPicker mYearPicker = null;
        try {
            mYearPicker = findViewById(yearId.getInt(null));
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Timber.e(e.getMessage(), e);
        }

        Class<?> numberPickerClass = null;

        try {
            numberPickerClass = Class.forName("android.widget.NumberPicker");
        } catch (ClassNotFoundException e) {
            Timber.e(e.getMessage(), e);
        }

        try {
            // getDeclaredField and setAccessible reach the field even when it is not public.
            final Field selectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            Drawable colorDrawable = getResources().getDrawable(R.drawable.timepicker_selection_divider_green);
            int color = ContextCompat.getColor(context, R.color.dialog_picker_accent);
            // Wrapping with DrawableCompat before setTint lets the tint apply on older platform
            // versions too.
            colorDrawable = DrawableCompat.wrap(colorDrawable);
            DrawableCompat.setTint(colorDrawable, color);
            // The same tinted drawable is shared by all three wheels. If one wheel was not found,
            // set throws a NullPointerException, and the wheels after it in month, day, year order
            // stay untinted.
            selectionDivider.set(mMonthPicker, colorDrawable);
            selectionDivider.set(mDayPicker, colorDrawable);
            selectionDivider.set(mYearPicker, colorDrawable);
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.e(e.getMessage(), e);
        } catch (Resources.NotFoundException e) {
            Timber.e(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Timber.e(e.getMessage(), e);
        } catch (NoSuchFieldException e) {
            Timber.e(e.getMessage(), e);
        }

        // init keeps the current date and only adds the listener, so later changes update the
        // content description.
        init(getYear(), getMonth(), getDayOfMonth(), new DatePickerChangeListener(this, dateFormatHelper));
    }
}
