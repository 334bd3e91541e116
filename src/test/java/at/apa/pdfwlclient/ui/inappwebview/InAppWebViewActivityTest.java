/*
 * Opens the in-app browser on a single URL and checks that its toolbar's back item starts
 * disabled, then becomes enabled once the web view reports a visited page with history to go back
 * to.
 */
package at.apa.pdfwlclient.ui.inappwebview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The in-app browser that article and page links open in.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppWebViewActivityTest {

    @Test
    public void backInTheToolbarTurnsOnOnceALinkWasFollowed() {
        // The URL is passed under InAppSimpleWebViewActivity's EXTRA_URL key.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), InAppWebViewActivity.class)
                .putExtra(InAppSimpleWebViewActivity.EXTRA_URL, "https://example.com/a.html");
        InAppWebViewActivity activity = Robolectric.buildActivity(InAppWebViewActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page just opened has nothing behind it, so back is disabled.
        assertFalse(activity.toolbar.getMenu().findItem(R.id.menu_back).isEnabled());

        // a link on the page, as the web view reports it
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/a.html");
        shadowOf(activity.webView).pushEntryToHistory("https://example.com/b.html");
        // The web view client's doUpdateVisitedHistory is called by hand with the second entry, as
        // a real web view would call it after following the link.
        shadowOf(activity.webView).getWebViewClient().doUpdateVisitedHistory(activity.webView, "https://example.com/b.html", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.toolbar.getMenu().findItem(R.id.menu_back).isEnabled());
    }
}
