/*
 * Checks two behaviours of AdFrameworkManager. First, buildAdKey joins several parts into one
 * interstitial unit key: the customer id, an optional customer name, the sub issue's mutation
 * shortcut, the chapter name made safe for a key, and an optional level. Second, addAdUnit accepts
 * a given key only once per manager, and only when a framework name is configured. Each test
 * builds a fresh Activity for its context. Each manager gets an anonymous AppConfig whose
 * overridden getters fix the ad settings.
 */
package at.apa.pdfwlclient.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Interstitial ads: the ad unit keys built from a chapter and units added once per framework (the
 * readers' tests show an ad on a chapter change).
 */
@RunWith(RobolectricTestRunner.class)
public class AdFrameworkManagerTest {

    /** The app's configuration with the ad settings of a customer that uses them all. */
    private static AppConfig config(Context context, String framework, boolean withLevels) {
        // Only these five getters are overridden; every other getter keeps the real configuration.
        // The single withLevels flag switches customer name, mutation and level together, so one
        // call yields the full key and the other the shortest.
        return new AppConfig(context) {
            @Override
            public String getAdFramework() {
                return framework;
            }

            @Override
            public String getAdFrameworkCustomerId() {
                return "123";
            }

            @Override
            public String getAdFrameworkCustomerName() {
                return withLevels ? "abc" : "";
            }

            @Override
            public Boolean isAdunitUsesMutation() {
                return withLevels;
            }

            @Override
            public Boolean isAdunitUsesLevel() {
                return withLevels;
            }
        };
    }

    /**
     * A single sub issue whose mutation shortcut "ST" is the part the key shows when mutations are
     * used.
     */
    private static Issue issue() {
        SubIssue subIssue = new SubIssue();
        subIssue.setMutationShortcut("ST");
        Issue issue = new Issue();
        issue.setSubIssueList(new ArrayList<>(Collections.singletonList(subIssue)));
        return issue;
    }

    @Test
    public void adKeyNamesCustomerMutationChapterAndLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Trace of the first key: customer id 123 gives "/123/", then "mps.", the customer name
        // "abc", "issue", mutation "ST", the chapter "Top Nachrichten!" with its space turned into
        // an underscore and "!" dropped, level 2 as "level2", and finally "interstitial".
        assertEquals("/123/mps.abc.issue.ST.Top_Nachrichten.level2.interstitial",
                new AdFrameworkManager(config(activity, "AD_FRAMEWORK_WEBVIEW", true)).buildAdKey("Top Nachrichten!", issue(), 2));
        // Accents are folded; without a customer name, mutation and levels those parts are left out.
        assertEquals("/123/mps.issue.OEsterreich_Sued.interstitial",
                new AdFrameworkManager(config(activity, "AD_FRAMEWORK_WEBVIEW", false)).buildAdKey("Österreich Süd", issue(), 2));
    }

    @Test
    public void unitIsAddedOnceAndOnlyForAKnownFramework() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFrameworkManager ads = new AdFrameworkManager(config(activity, "AD_FRAMEWORK_WEBVIEW", false));

        // The first add of a key returns true, and the same key on the same manager returns false.
        // A manager configured with an empty framework name refuses the key even on its first add.
        assertTrue(ads.addAdUnit("/123/mps.issue.Sport.interstitial", activity));
        assertFalse(ads.addAdUnit("/123/mps.issue.Sport.interstitial", activity));
        assertFalse(new AdFrameworkManager(config(activity, "", false)).addAdUnit("/123/mps.issue.Sport.interstitial", activity));
    }
}
