/*
 * Click handler for the confirm button; it hands the picker's current year, month and day to
 * onDateSet, which notifies the listener and closes the picker.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.view.View;

class ConfirmDateClickListener implements View.OnClickListener {
    final ArchiveFilter fragment;
    final CustomDatePicker picker;

    ConfirmDateClickListener(ArchiveFilter flashFragment, CustomDatePicker picker) {
        this.fragment = flashFragment;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        fragment.onDateSet(picker,picker.getYear(),picker.getMonth(),picker.getDayOfMonth());
    }

}
