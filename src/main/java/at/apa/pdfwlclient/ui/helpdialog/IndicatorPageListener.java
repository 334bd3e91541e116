/*
 * Keeps the help dialog's indicator dots and title in step with the pager. On each page selection
 * it resets every dot to unselected, marks the selected dot, and sets the title for page 0 (touch
 * gestures) or page 1 (buttons and icons).
 */
package at.apa.pdfwlclient.ui.helpdialog;

import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.suedtiroler.R;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    final HelpDialogFragment dialogFragment;

    IndicatorPageListener(HelpDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Relies on pageCount and indicatorDots set by setupIndicators, and on each selected index
        // being below that count.
        for (int j = 0; j < dialogFragment.pageCount; j++) {
            dialogFragment.indicatorDots[j].setImageDrawable(dialogFragment.getResources().getDrawable(R.drawable.viewpager_indicator_nonselected_dot));
        }
        dialogFragment.indicatorDots[i].setImageDrawable(dialogFragment.getResources().getDrawable(R.drawable.viewpager_indicator_selected_dot));
        // Change texts
        if (i == 0) { // Touch-Gesturen
            dialogFragment.titleView.setText(R.string.help_dialog_touchgestures);
        } else if (i == 1) { // Buttons&Icons
            dialogFragment.titleView.setText(R.string.help_dialog_buttonsicons);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
