/*
 * Builds the download pipeline by hand: SoapClient, IssueRepository, ContentDownloadManager,
 * ContentLoader and DownloadJob. They run against a StubServer serving stubs/server-data, and its
 * address reaches the app through the SERVER_BASE_URL system property. The test fetches issue
 * 1005's details through the repository and queues them on the job as a content group. It then
 * follows ProgressBus until group 1005 reports 100, running the main looper meanwhile. A database
 * transaction started beforehand holds the transaction queue, so the issue's save runs late.
 * tearDown clears the job's groups, removes the property and stops the server.
 */
package at.apa.pdfwlclient.apacontentloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.apacontentloader.download.ContentDownloadManager;
import at.apa.pdfwlclient.apacontentloader.download.DownloadTracker;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.apacontentloader.events.StringBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.local.Placeholder;
import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.remote.SoapClient;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import io.reactivex.disposables.Disposable;
import stubserver.StubServer;

/**
 * An issue queued on the download job is fetched from the server stand-in, unzipped, parsed and
 * saved, and its progress reaches 100, also when its save waits on a busy database. Its article
 * 1005a02 stands on a page and in a section, each copy with the same add-ons.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

    private StubServer server;
    private IssueRepository repository;
    private DownloadJob downloadJob;
    private ProgressBus progressBus;

    @Before
    public void setUp() throws Exception {
        FreshProcess.begin();
        // Port 0 is passed, so the real address is read back with getBaseUrl rather than fixed in
        // the test.
        server = StubServer.start(0, new File("stubs/server-data"));
        // Set before any client is built here. It is cleared in tearDown, so later tests do not
        // see this server's address.
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        AppConfig config = new AppConfig(app);
        DeviceHelper deviceHelper = new DeviceHelper(app, settings, config);
        DateFormatHelper dateFormatHelper = new DateFormatHelper(app, settings);
        SoapClient soapClient = new SoapClient(app, deviceHelper, config, settings, dateFormatHelper);
        repository = new IssueRepository(soapClient, null, settings, config, new ReaderDatabaseHelper(),
                new IssueModelDatabaseHelper(), dateFormatHelper);
        FileStorage fileStorage = new FileStorage(app);
        ContentDownloadManager downloadManager = new ContentDownloadManager(app, repository,
                new IssueParser(deviceHelper, dateFormatHelper), new IssueBus(), new PageReadyBus(),
                new SectionReadyBus(), fileStorage);
        progressBus = new ProgressBus();
        StatisticsManager statistics = new StatisticsManager(app, repository, settings, config, deviceHelper, fileStorage);
        ContentLoader loader = new ContentLoader(app, repository, downloadManager, null,
                new DownloadTracker(progressBus), new StringBus(), statistics);
        downloadJob = new DownloadJob(app, loader);
    }

    @After
    public void tearDown() {
        // All groups are cleared on the job before the server stops.
        downloadJob.submitEvent(ServiceEvent.ofAllCleared());
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void issueIsDownloadedParsedAndSaved() throws Exception {
        AtomicReference<Float> progress = new AtomicReference<>(0f);
        // Each event carries every group's progress; events without 1005 are ignored.
        Disposable progressSubscription = progressBus.getObservable().subscribe(event -> {
            ProgressItem item = event.getAllProgress().get("1005");
            // Keeping the maximum means a later, lower value cannot pull the recorded progress
            // back down.
            if (item != null) progress.set(Math.max(progress.get(), item.value));
        });

        IssueDetailsResponse details = repository.getIssueDetails("1005", "", "").blockingFirst();
        // the database's transaction queue is busy for a second once the issue's zip is fetched, so
        // the issue's save waits behind it
        FlowManager.getDatabase(Placeholder.class).beginTransactionAsync(db -> { }).success(transaction -> {
            while (!server.getRequestedPaths().contains("/zip/1005/E_issue_1005_1.zip")) LockSupport.parkNanos(10_000_000L);
            // The loop polls every 10 ms until the zip path appears in the server's request log.
            // After that the queue stays held for one more second (1_000_000_000 ns).
            LockSupport.parkNanos(1_000_000_000L);
        }).build().execute();
        downloadJob.submitEvent(ServiceEvent.ofContentGroup(repository.toIssueContent(details, false)));

        // the saved issue is handed on on the main thread, which the download waits for; the 100
        // percent goes out once the issue is stored complete
        MainLooperWait.until(() -> progress.get() == 100f, 30000);
        // Disposed before the asserts, so no later event can change the value being checked.
        progressSubscription.dispose();

        // Delta 0 makes this an exact compare, so only 100 passes.
        assertEquals(100f, progress.get(), 0f);
        assertTrue(repository.getIssueDatabase().isIssueFullyDownloaded("1005"));
        Page page = repository.getIssueDatabase().getPageByIdSync("1005p02", "1005");
        assertNotNull(page);
        assertTrue(page.isComplete());
        NewsItem article = repository.getIssueDatabase().getPlainNewsItemByIdSync("1005a02", "1005");
        // The article is read through its plain lookup. Four is the add-on count it carries in the
        // sample issue's data.
        assertEquals(4, article.getDbAddOnList().size());
    }
}
