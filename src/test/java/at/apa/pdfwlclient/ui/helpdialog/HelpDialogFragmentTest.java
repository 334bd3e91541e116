/*
 * Shows the help dialog for the PDF reader section on a PreferenceActivity's fragment manager and
 * idles the looper so the show transaction and child fragments run. It checks the title, that the
 * pager holds two pages, the gesture list on the first and the toolbar list on the second, and
 * that the close button dismisses the dialog. Both tests set the section before show.
 */
package at.apa.pdfwlclient.ui.helpdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

/**
 * The help dialog a screen opens from its menu: the gestures page and the toolbar page of the
 * screen's section.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpDialogFragmentTest {

    @Test
    public void opensWithTheGesturesOfItsSectionFirstAndTheToolbarPageSecond() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        HelpDialogFragment help = new HelpDialogFragment();
        help.setHelpType(HelpSection.pdfreader);

        help.show(activity.getSupportFragmentManager(), "help");
        // show commits its fragment transaction asynchronously; idling runs it so the dialog and
        // its view exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(help.getDialog().isShowing());
        assertEquals(activity.getString(R.string.help_dialog_touchgestures), help.titleView.getText().toString());
        ViewPager pager = help.getView().findViewById(R.id.help_dialog_viewpager);
        // Two pages: gestures first, toolbar second.
        assertEquals(2, pager.getAdapter().getCount());

        // Child fragments are listed in the order the pager added them, so index 0 is the gesture
        // page.
        Fragment gestures = help.getChildFragmentManager().getFragments().get(0);
        assertTrue(gestures instanceof HelpTouchFragment);
        // the PDF reader: swipe, open menu, tap, pinch, double tap
        assertEquals(5, ((HelpTouchFragment) gestures).recyclerView.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        // The title follows the pager, so it changes only after the page switch has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.help_dialog_buttonsicons), help.titleView.getText().toString());
        HelpToolbarFragment toolbar = (HelpToolbarFragment) help.getChildFragmentManager().getFragments().get(1);
        // Only a non-empty toolbar list is required, not a fixed count.
        assertTrue(toolbar.recyclerView.getAdapter().getItemCount() > 0);
    }

    @Test
    public void closeButtonDismissesIt() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        HelpDialogFragment help = new HelpDialogFragment();
        help.setHelpType(HelpSection.pdfreader);
        help.show(activity.getSupportFragmentManager(), "help");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = help.getDialog();

        // the ripple layout hands its click listener to the button's child
        ((ViewGroup) help.getView().findViewById(R.id.help_dialog_closebtn)).getChildAt(0).performClick();

        assertFalse(dialog.isShowing());
        // After dismissal the fragment no longer holds a dialog.
        assertNull(help.getDialog());
    }
}
