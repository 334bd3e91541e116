package at.apa.pdfwlclient.dialogs;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.exceptions.SubscriptionUsedOnTooManyDevicesException;
import at.apa.pdfwlclient.ui.main.MainActivity;

/** The shelf's answer to a subscription used on too many devices. */
@RunWith(RobolectricTestRunner.class)
public class IssueOpenPresenterTest {

    @Test
    public void tooManyDevicesReachesTheStatistics() throws Exception {
        FreshProcess.begin();
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        settings.setConsentSent(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("BUNDLE_IS_CONNECTED", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // the user allowed Google Analytics in the privacy settings
        settings.setGoogleAnalyticsEnabled(true);
        Object shelf = main.getSupportFragmentManager().findFragmentByTag("SHELF_ALLISSUES");
        Field field = shelf.getClass().getDeclaredField("issueOpenPresenter");
        field.setAccessible(true);
        IssueOpenPresenter presenter = (IssueOpenPresenter) field.get(shelf);

        SubscriptionUsedOnTooManyDevicesException error = new SubscriptionUsedOnTooManyDevicesException("too many");
        error.setSubscriptionId("abo-42");
        presenter.handleError(error);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MainLooperWait.until(() -> {
            for (Map<String, String> hit : GoogleAnalytics.getInstance(main).getLocalHits()) {
                if ("subscriptionUsedOnTooManyDevices".equals(hit.get("&ea")) && "abo-42".equals(hit.get("&el"))) {
                    return true;
                }
            }
            return false;
        }, 10_000);
    }
}
