/*
 * Exercises a rating dialog under Robolectric. Each test gets a fresh activity, settings and
 * dialog with a threshold of 4. It drives the dialog's buttons and rating bar directly through the
 * dialog's fields, then checks which listener list received the rating, what activity was started
 * and what the settings record. The last test instead starts the main screen against a local stub
 * server, feeding it issue download ends to check that the app raises the dialog itself on the
 * fifth one and that a low rating leads to a send-mail intent.
 */
package at.apa.pdfwlclient.ui.ratingdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.main.MainActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private Activity activity;
    private AppSettings settings;
    /**
     * These lists collect each value passed to the low-rating and rating listeners, so tests can
     * see which listener fired and with which rating.
     */
    private final List<Integer> lowRatings = new ArrayList<>();
    private final List<Integer> ratings = new ArrayList<>();
    private RatingDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        settings = new AppSettings(activity);
        // A threshold of 4 makes a rating of 4 count as high and 3 as low, which the first two
        // tests rely on.
        dialog = new RatingDialog(activity, settings)
                .setLowRatingListener(lowRatings::add)
                .setRatingListener(ratings::add)
                .setThreshold(4);
        dialog.show();
    }

    /**
     * This clicks a button by its DialogInterface constant, so it relies on the dialog already
     * being shown in setUp.
     */
    private void press(int button) {
        dialog.dialog.getButton(button).performClick();
    }

    @Test
    public void highRatingOpensTheStoreAndIsNotAskedAgain() {
        dialog.ratingBar.setRating(4);
        press(DialogInterface.BUTTON_POSITIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getData().toString());
        assertTrue(lowRatings.isEmpty());
        // The general rating listener receives the high rating of 4 as well, while the low-rating
        // list stays empty.
        assertEquals(4, (int) ratings.get(0));
        assertTrue(settings.isRatingDialogDone());
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void ratingBelowTheThresholdGoesToTheLowRatingListenerInsteadOfTheStore() {
        dialog.ratingBar.setRating(3);
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(3, (int) lowRatings.get(0));
        // A low rating starts no activity, so the store is not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(settings.isRatingDialogDone());
    }

    @Test
    public void submittingWithoutStarsAsksForThemAndKeepsTheDialog() {
        // The bar is left at its initial rating, so submitting shows the help view instead of
        // closing.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, dialog.helpView.getVisibility());
        assertTrue(dialog.dialog.isShowing());
        assertFalse(settings.isRatingDialogDone());
    }

    @Test
    public void laterRemembersTheTimeAndNeverMarksTheDialogDone() {
        // The negative button only stores a last-shown time and leaves the dialog not done.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(settings.getRatingDialogLastShownTime() > 0);
        assertFalse(settings.isRatingDialogDone());

        // The dialog is shown again so the neutral button can be pressed, which marks it done
        // without starting anything.
        dialog.show();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(settings.isRatingDialogDone());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainScreenAsksAfterEnoughOpenedIssuesAndALowRatingWritesToTheFeedbackAddress() throws Exception {
        FreshProcess.begin();
        // Port 0 lets the stub server take a free port, whose base URL reaches the app through a
        // system property.
        StubServer server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        // as the splash screen starts it, the privacy choice made
        Intent start = new Intent(activity, MainActivity.class).putExtra("BUNDLE_IS_CONNECTED", true)
                .putExtra("BUNDLE_IS_SERVER_REACHABLE", true);
        settings.setConsentSent(true);
        try {
            // Four download ends stay below the trigger, and the fifth is added further down.
            for (int i = 0; i < 4; i++) {
                settings.registerIssueDownloadEnd();
            }
            Robolectric.buildActivity(MainActivity.class, start).setup();
            // The latest dialog is still the one from setUp, so the main screen raised none.
            assertSame("not asked before the fifth issue", dialog.dialog, ShadowDialog.getLatestDialog());

            settings.registerIssueDownloadEnd();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
            AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(asked.isShowing());

            ((RatingBar) asked.findViewById(R.id.ratingBar)).setRating(2);
            asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The started intent carries the send intent in its EXTRA_INTENT extra, from which the
            // action and recipient are read.
            Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertTrue(settings.isRatingDialogDone());
            assertFalse(asked.isShowing());
        } finally {
            // This cleanup runs even when an assertion fails, so later tests neither see the
            // property nor leave the server running.
            System.clearProperty("SERVER_BASE_URL");
            server.stop();
        }
    }
}
