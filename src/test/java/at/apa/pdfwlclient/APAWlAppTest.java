/*
 * Two Robolectric tests of how APAWlApp passes network changes to its downloads. The first moves
 * the app to the background, publishes an offline state on its network bus, and expects exactly
 * one ALL_CLEARED event on the shared ServiceBus. The second starts a stub server, downloads issue
 * 1005 and holds one page request open. It then drops the network, expects no further requests and
 * an incomplete issue, restores the network, and waits until the issue is complete with the held
 * page requested again.
 */
package at.apa.pdfwlclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.util.AppState;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.OptionalValue;
import io.reactivex.subscribers.TestSubscriber;
import stubserver.StubServer;

/**
 * The Application named in the manifest: its start and its network watch, which pauses and
 * resumes the downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class APAWlAppTest {

    @Test
    public void networkChangesStillReachTheDownloadsAfterTheAppWentToTheBackground() {
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();
        TestSubscriber<OptionalValue<ServiceEvent>> serviceEvents = ServiceBus.getInstance().getObservable().test();
        // Only events received after this index are counted, so whatever the subscriber got when
        // it subscribed is left out.
        int before = serviceEvents.values().size();

        app.onAppStateChanged(AppState.BACKGROUND);
        // Both flags false make this an offline state, published while the app is in the
        // background.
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

    @Test
    public void losingTheNetworkPausesTheRunningDownloadAndItsReturnResumesIt() throws Exception {
        // Stops the jobs and clears the foreground state left by earlier tests' Applications, so
        // only this test's job takes the download below.
        FreshProcess.begin();
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();
        // Port 0 lets the stub server pick a free port; its base URL goes into the SERVER_BASE_URL
        // property, which the finally block clears.
        StubServer server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        try {
            AppSettings settings = new AppSettings(app);
            AppConfig config = new AppConfig(app);
            DateFormatHelper dateFormatHelper = new DateFormatHelper(app, settings);
            IssueRepository repository = new IssueRepository(new SoapClient(app, new DeviceHelper(app, settings, config),
                    config, settings, dateFormatHelper), null, settings, config, new ReaderDatabaseHelper(),
                    new IssueModelDatabaseHelper(), dateFormatHelper);
            // the second page is on its way when the network goes
            String stalled = "/zip/1005/E_page_1005p02_1.zip";
            // Requests for this path get no answer until release(), so the download is in the
            // middle of this page when the network goes.
            server.hold(stalled);
            app.downloadJob.submitEvent(ServiceEvent.ofContentGroup(
                    repository.toIssueContent(repository.getIssueDetails("1005", "", "").blockingFirst(), false)));
            MainLooperWait.until(() -> server.getRequestedPaths().contains(stalled), 30000);

            AppNetwork.publish(false);
            MainLooperWait.until(() -> !app.downloadJob.isAvailable(), 30000);
            // The request count once the job is no longer available; releasing the held request
            // and waiting a second must not add to it.
            int requests = server.getRequestedPaths().size();
            server.release();
            Thread.sleep(1000);
            assertEquals(requests, server.getRequestedPaths().size());
            assertFalse(repository.getIssueDatabase().isIssueFullyDownloaded("1005"));

            // Going back online has to finish the issue; the download does not restart from
            // nothing on its own.
            AppNetwork.publish(true);
            MainLooperWait.until(() -> repository.getIssueDatabase().isIssueFullyDownloaded("1005"), 30000);
            // the stalled page is fetched again
            assertTrue(server.getRequestedPaths().lastIndexOf(stalled) >= requests);
        } finally {
            server.release();
            // Stops the download job so it does not take downloads in later tests, even when an
            // assertion above has failed.
            app.downloadJob.submitEvent(ServiceEvent.ofAllCleared());
            System.clearProperty("SERVER_BASE_URL");
            server.stop();
        }
    }
}
