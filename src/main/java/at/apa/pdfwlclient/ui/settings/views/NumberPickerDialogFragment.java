/*
 * Runs the dialog for NumberPickerDialogPreference. newInstance stores the preference key under
 * ARG_KEY, and getPreference uses it to find the preference again. When the dialog view is bound,
 * the picker's range and value are copied from the preference, and on Lollipop and later the
 * selection divider is recoloured. When the dialog closes with the positive button, the picked
 * number goes to the preference's change listener and is written back only if the listener accepts
 * it.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import at.apa.pdfwlclient.suedtiroler.R;

import java.lang.reflect.Field;

/**
 * Dialog fragment that manages a {@link NumberPicker} in order to let users choose an integer.
 */
public class NumberPickerDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Set in onBindDialogView and read in onDialogClosed, so the view must be bound before the
     * dialog closes.
     */
    private NumberPicker numberPicker;

    public static NumberPickerDialogFragment newInstance(String key) {
        final NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        final Bundle bundle = new Bundle(1);
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        if (numberPicker == null) {
            throw new IllegalStateException(
                "Dialog view must contain a NumberPicker with id 'number_picker'");
        }
        // Initialize state
        final DialogPreference preference = getPreference();
        // Min and max are applied before the value, because NumberPicker clamps a value that lies
        // outside its current range.
        if (preference instanceof NumberPickerDialogPreference) {
            numberPicker.setMinValue(((NumberPickerDialogPreference) preference).getMin());
            numberPicker.setMaxValue(((NumberPickerDialogPreference) preference).getMax());
            numberPicker.setValue(
                ((NumberPickerDialogPreference) preference).getValue());
        }
        // The divider colour is applied only on API 21 and later; older versions keep the picker's
        // own divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int accentColor = ContextCompat.getColor(view.getContext(),
                R.color.dialog_picker_accent);
            applyDividerColor(numberPicker, accentColor);
        }
    }

    @Override public void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) {
            return;
        }
        int value = numberPicker.getValue();
        final DialogPreference preference = getPreference();
        if (preference instanceof NumberPickerDialogPreference) {
            // If the listener returns false, the picked number is dropped and the stored value is
            // left as it was. setValue then clamps the number and persists it only if it differs
            // from the current value.
            if (preference.callChangeListener(value)) {
                ((NumberPickerDialogPreference) preference).setValue(value);
            }
        }
    }

    /**
     * Searches NumberPicker's declared fields for one named mSelectionDivider and replaces its
     * value with a solid ColorDrawable. The first match ends the loop. If no field has that name,
     * nothing changes. Exceptions while setting the field are printed and swallowed, so the dialog
     * still opens.
     */
    private void applyDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Find and apply selection divider color
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
