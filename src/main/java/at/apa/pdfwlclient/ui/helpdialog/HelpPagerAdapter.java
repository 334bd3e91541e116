/*
 * Supplies the help dialog's two pages, touch gestures at position 0 and toolbar buttons at
 * position 1, each built with the dialog fragment's current help section.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HelpPagerAdapter extends FragmentPagerAdapter {

    final HelpDialogFragment dialogFragment;

    public HelpPagerAdapter(HelpDialogFragment dialogFragment, FragmentManager fm) {
        super(fm);
        this.dialogFragment = dialogFragment;
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 0) return HelpTouchFragment.newInstance(dialogFragment.helpType);
        else if (i == 1) return HelpToolbarFragment.newInstance(dialogFragment.helpType);
        else return null;
    }

    @Override
    public int getCount() {
        // Fixed at two; the dialog creates one indicator dot per page from this count.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "First Tab";
            case 1:
                return "Second Tab";
            default:
                return null;
        }
    }

}
