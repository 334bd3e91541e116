package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.util.AppState;
import at.apa.pdfwlclient.util.OptionalValue;
import io.reactivex.subscribers.TestSubscriber;

/**
 * The Application named in the manifest: its start and its network watch.
 */
@RunWith(RobolectricTestRunner.class)
public class APAWlAppTest {

    @Test
    public void startsFromTheManifestWithItsComponentAndFields() {
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();

        assertSame(app, APAWlApp.getAppContext());
        assertSame(app.getComponent(), app.getComponent());
        assertNotNull(app.localStore);
        assertNotNull(app.appStateController);
        assertNotNull(app.networkBus);
        assertNotNull(app.settings);
        assertNotNull(app.apiClient);
        assertNotNull(app.contentLoader);
    }

    @Test
    public void networkChangesStillReachTheDownloadsAfterTheAppWentToTheBackground() {
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();
        TestSubscriber<OptionalValue<ServiceEvent>> serviceEvents = ServiceBus.getInstance().getObservable().test();
        int before = serviceEvents.values().size();

        app.onAppStateChanged(AppState.BACKGROUND);
        app.networkBus.publish(new InternetEvent(Connectivity.create(), false, false));

        // The download job answers each event on the shared bus from another thread (an empty
        // value, or its loader's results), so only the events of this type are counted.
        int cleared = 0;
        for (int i = before; i < serviceEvents.valueCount(); i++) {
            OptionalValue<ServiceEvent> value = serviceEvents.values().get(i);
            if (value.isPresent() && value.get().getEventType() == ServiceEvent.ALL_CLEARED) {
                cleared++;
            }
        }
        assertEquals(1, cleared);
    }
}
