/*
 * Shows a date picker limited to a minimum and maximum date as a dialog fragment and reports the
 * confirmed date to a listener. showArchivePicker stores the bounds, listener and end-of-archive
 * text and adds the fragment in a back-stack transaction. onCreateView reads those fields, so they
 * must be set first. Confirming passes the picker's year, month and day to onDateSet, which builds
 * a Date, notifies the listener and pops the back stack; cancelling only pops it.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import timber.log.Timber;
public class ArchiveFilter extends AppCompatDialogFragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Weak, so this fragment does not by itself keep the listener reachable.
     */
    private WeakReference<ArchiveDateListener> listener;

    private Date minDate;
    private Date maxDate;
    private String endDescription;
    private String endDateText;

    DateFormatHelper dateFormatHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void showArchivePicker (FragmentManager manager, ArchiveDateListener listener, Date minDate, Date maxDate, String formattedDate, String description) {
        this.listener = new WeakReference<>(listener);
        this.maxDate = maxDate;
        this.minDate = minDate;
        endDateText = formattedDate;
        endDescription = description;

        // An instance that is already attached is popped first, so the same fragment is not added
        // twice.
        if(isAdded()) {
            Timber.w("Fragment already added!");
            dismissPicker();
        }

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, "DatePickerDialog").addToBackStack(null).commit();
    }

    public void dismissPicker() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStack();
        // Runs the pop now instead of later, so the fragment is detached when this returns.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_shelf_archivepicker, container, false);

        CustomDatePicker picker = rootView.findViewById(R.id.v4shelf_dialog_archive_picker);


        Date currentDate = new Date();
        final Calendar currentCalendar = new GregorianCalendar();
        currentCalendar.setTimeInMillis(currentDate.getTime());

        picker.setMaxDate(maxDate.getTime());
        picker.setMinDate(minDate.getTime());

        picker.tintNumberPickers(getActivity(), dateFormatHelper);

        View positiveButton = rootView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(new ConfirmDateClickListener(this, picker));

        View negativeButton = rootView.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(new CancelDateClickListener(this));

        TextView endDate = (TextView) rootView.findViewById(R.id.v4shelf_dialog_archive_enddate);

        // Appended after the layout's own text, separated by one space.
        endDate.append(" " + endDateText);
        endDate.setContentDescription(getString(R.string.shelf_datepicker_endofarchive) + endDescription);

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Starts from the current time, so the time of day of now stays in the result. Month is
        // zero-based as the picker reports it: month 0 and day 15 give the 15th of January.
        Calendar c = new GregorianCalendar();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Date date = c.getTime();

        listener.get().onDateChosen(date);

        dismissPicker();
    }

}
