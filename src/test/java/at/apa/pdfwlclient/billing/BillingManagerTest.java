package at.apa.pdfwlclient.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private final List<String> log = new ArrayList<>();
    private final Timber.Tree billingLog = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };

    @Before
    public void setUp() {
        Timber.plant(billingLog);
    }

    @After
    public void tearDown() {
        Timber.uproot(billingLog);
    }

    /**
     * Without a store purchase nothing is owned and the flow ends unpaid: no issue is opened with
     * a payment (the null listener would throw if it were).
     */
    @Test
    public void purchaseFlowWithoutAPurchaseAnswersUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager billingManager = new BillingManager(activity);

        billingManager.startPurchaseFlow2(activity, false, "issue_4711", "4711", null);
        billingManager.startPurchaseFlow2(activity, true, "abo_month", "4711", null);

        assertTrue(billingManager.queryPurchases("inapp").isEmpty());
        assertFalse(billingManager.hasSubscription2());
        int unpaid = 0;
        for (String line : log) {
            if (line.startsWith("onPurchasesUpdated() error while trying to purchase the issue with the id 4711")) {
                unpaid++;
            }
        }
        assertEquals(2, unpaid);
    }
}
