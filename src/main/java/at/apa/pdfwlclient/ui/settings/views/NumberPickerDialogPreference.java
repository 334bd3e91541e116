/*
 * Stores an integer setting bounded by min and max, read from the XML attributes "min" and "max"
 * (0 when absent), and opens the dialog_numberpicker layout. Every write of the value goes through
 * setValue, which clamps it into the range and persists and notifies only when the clamped number
 * differs from the current one. setMin and setMax re-clamp the current value after changing a
 * bound. The range and value are carried across recreation in SavedState and restored in the order
 * min, max, value.
 */
package at.apa.pdfwlclient.ui.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import at.apa.pdfwlclient.suedtiroler.R;

public class NumberPickerDialogPreference extends DialogPreference {

    private int min;
    private int max;
    /**
     * Starts at 0 and is assigned only inside setValue.
     */
    private int value;

    private Context context;

    public NumberPickerDialogPreference(Context context) {
        this(context, null);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.preferenceStyle);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, defStyle);
        this.context = context;
    }

    public NumberPickerDialogPreference(Context context, AttributeSet attrs, int defStyleAttr,
        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;

        // The attributes are read with a null namespace. setMin runs while max is still 0: with
        // min 1 and max 10, setMin gives max(min(1,0),1)=1, and setMax(10) then keeps 1.
        setMin(attrs != null ? attrs.getAttributeIntValue(null, "min", 0) : 0);
        setMax(attrs != null ? attrs.getAttributeIntValue(null, "max", 0) : 0);

        // Set the layout for the DialogFragment.
        setDialogLayoutResource(R.layout.dialog_numberpicker);

        // Optional: set up the default buttons.
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);

        // Optional: set up the dialog icon.
        setDialogIcon(null);
    }

    /**
     * Restoring reads the persisted int (0 if none); otherwise the XML default is used. Either way
     * setValue clamps the result into the range.
     */
    @Override protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue?getPersistedInt(0):(Integer)defaultValue);
    }

    /**
     * Reads android:defaultValue as an int, falling back to 0.
     */
    @Override protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
        setValue(Math.max(value, min));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        setValue(Math.min(value, max));
    }

    public int getValue() {
        return value;
    }

    /**
     * With min 1 and max 10, setValue(15) becomes max(min(15,10),1)=10 and setValue(-3) becomes 1.
     * A result equal to the current value skips persisting and notifyChanged.
     */
    public void setValue(int value) {
        value = Math.max(Math.min(value, max), min);

        if (value != this.value) {
            this.value = value;
            persistInt(value);
            notifyChanged();
        }
    }

    @Override protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final NumberPickerDialogPreference
            .SavedState myState
            = new NumberPickerDialogPreference.SavedState(superState);

        myState.min = getMin();
        myState.max = getMax();
        myState.value = getValue();

        return myState;
    }

    @Override protected void onRestoreInstanceState(Parcelable state) {
        // Any other Parcelable, including null, goes to the superclass untouched. The class check
        // is exact, so a subclass of SavedState would also take this path.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save our own state
            super.onRestoreInstanceState(state);
            return;
        }

        NumberPickerDialogPreference.SavedState myState = (NumberPickerDialogPreference.SavedState) state;
        // The order is min, then max, then value, so that each step clamps against the bounds
        // already restored.
        setMin(myState.min);
        setMax(myState.max);
        setValue(myState.value);
        super.onRestoreInstanceState(myState.getSuperState());
    }

    /**
     * Instance state of the preference: the range and the value.
     */
    static class SavedState extends BaseSavedState {
        int min;
        int max;
        int value;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads min, max and value in the same order writeToParcel writes them; changing one order
         * without the other swaps the fields.
         */
        SavedState(Parcel source) {
            super(source);
            min = source.readInt();
            max = source.readInt();
            value = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(min);
            dest.writeInt(max);
            dest.writeInt(value);
        }

        /**
         * Lets the framework rebuild a SavedState from a parcel through the Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
