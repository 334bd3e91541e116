/*
 * Feeds RemoteMessage objects to MyFirebaseMessagingService and checks the notifications seen by
 * Robolectric's NotificationManager shadow. An issue push posts its notification at once, with a
 * tap intent for SplashActivity. A content-available push posts nothing until its job, tagged
 * BackgroundPushJob_ plus the issue id, has run; the test starts that job on its own thread and
 * polls for the result. A push for an issue the server lacks must end its job without a
 * notification. Once push is switched off, nothing is posted at all.
 */
package at.apa.pdfwlclient.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import at.apa.pdfwlclient.FreshProcess;
import at.apa.pdfwlclient.MainLooperWait;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.ui.splash.SplashActivity;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.util.JobCat;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import stubserver.StubServer;

/**
 * Push messages as FCM hands them to the service, on the app's configuration (push and the
 * background download of pushed issues on) and for a user who lets pushed issues download, with
 * the server stand-in (on a free local port, SERVER_BASE_URL pointed at it) to download from.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private StubServer server;
    private Context context;
    private MyFirebaseMessagingService service;
    private NotificationManager notificationManager;

    @Before
    public void setUp() throws Exception {
        FreshProcess.begin();
        server = StubServer.start(0, new File("stubs/server-data"));
        System.setProperty("SERVER_BASE_URL", server.getBaseUrl());
        context = RuntimeEnvironment.getApplication();
        // Storage is reported as mounted, and the external files directory gets 1,000,000 total,
        // free and available blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1_000_000, 1_000_000, 1_000_000);
        // setupService creates the service and runs its onCreate.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // push is on in the app's configuration; the user also lets pushed issues download
        new AppSettings(context).setPushBackgroundDownload(true);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        System.clearProperty("SERVER_BASE_URL");
        server.stop();
    }

    @Test
    public void issuePushPostsItsNotificationThatOpensTheApp() {
        // notifType issueType makes this a plain issue push; the message becomes the
        // notification's content text.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("notifType", "issueType")
                .addData("iId", "1005")
                .addData("iMut", "2026-12-14")
                .addData("message", "Die neue Ausgabe ist da")
                .build());

        Notification notification = posted("Die neue Ausgabe ist da");
        // The shadow exposes the Intent wrapped inside the PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("PUSH_ACTION", tap.getAction());
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The PUSHOBJECT extra carries the Push that SplashActivity receives.
        assertTrue(tap.getSerializableExtra("PUSHOBJECT") != null);
    }

    @Test
    public void backgroundPushesDownloadTheirIssuesOnWifiAndThenNotifyEachWithItsOwnIssue() throws Exception {
        onWifi();
        Notification first = backgroundPush("1003", "2026-12-12", "Die Ausgabe vom 12. Dezember ist geladen");
        // The first issue must be fully downloaded before the second push is sent.
        assertTrue(new IssueModelDatabaseHelper().isIssueFullyDownloaded("1003"));
        Notification second = backgroundPush("1001", "2026-12-11", "Die Ausgabe vom 11. Dezember ist geladen");

        // Each notification's first action must open its own issue, not the one from the latest
        // push.
        assertEquals("1003", issueOpenedBy(first.actions[0].actionIntent));
        assertEquals("1001", issueOpenedBy(second.actions[0].actionIntent));
    }

    @Test
    public void backgroundPushOfAnIssueTheServerDoesNotHaveEndsItsJob() throws Exception {
        onWifi();
        Thread run = startBackgroundPush("4713", "2026-12-15", "Die Ausgabe vom 15. Dezember ist geladen");

        // Waits up to 30 seconds for the job thread to end.
        MainLooperWait.until(() -> !run.isAlive(), 30_000);
        assertNull(posted("Die Ausgabe vom 15. Dezember ist geladen"));
    }

    /** On Wi-Fi, which the jobs wait for. */
    private void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of TYPE_WIFI becomes the active network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A background push as FCM hands it over, and its job run as Android's job service does. */
    private Notification backgroundPush(String issueId, String date, String message) throws Exception {
        startBackgroundPush(issueId, date, message);
        // A download may take time, so this waits up to 60 seconds for the notification.
        MainLooperWait.until(() -> posted(message) != null, 60_000);
        return posted(message);
    }

    /** Hands the push over and starts its job on a thread of its own, which is returned. */
    private Thread startBackgroundPush(String issueId, String date, String message) {
        // content-Available set to "1" with no notifType marks a background push.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("content-Available", "1")
                .addData("iId", issueId)
                .addData("iMut", date)
                .addData("message", message)
                .build());
        // Nothing may be posted at hand-over; the notification comes only after the job.
        assertNull(posted(message));

        // Takes the first request scheduled under the tag; next() throws NoSuchElementException if
        // the push scheduled nothing.
        int jobId = JobManager.instance().getAllJobRequestsForTag("BackgroundPushJob_" + issueId).iterator().next().getJobId();
        // JobProxy.Common runs the stored request in process, as the platform's job service would.
        JobProxy.Common job = new JobProxy.Common(context, new JobCat("test"), jobId);
        // The job runs off the main thread, so MainLooperWait can keep the main looper turning.
        Thread run = new Thread(() -> job.executeJobRequest(job.getPendingRequest(true, true), null));
        // As a daemon, a job that never ends does not keep the JVM alive.
        run.setDaemon(true);
        run.start();
        return run;
    }

    private static String issueOpenedBy(PendingIntent intent) {
        // Reads the Push from the PendingIntent's saved intent and returns its issue id.
        return ((Push) shadowOf(intent).getSavedIntent().getSerializableExtra("PUSHOBJECT")).getIssueId();
    }

    @Test
    public void nothingWhenTheUserSwitchedPushOff() {
        // The user's push switch is turned off; the rest of the configuration stays as in setUp.
        new AppSettings(context).setPushActive(false);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("notifType", "issueType")
                .addData("iId", "4713")
                .addData("message", "Die neue Ausgabe ist da")
                .build());

        // No notification of any kind may have been posted.
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    /**
     * Returns the first posted notification whose content text equals the given text, or null if
     * there is none.
     */
    private Notification posted(String text) {
        for (Notification posted : shadowOf(notificationManager).getAllNotifications()) {
            if (text.equals(shadowOf(posted).getContentText())) {
                return posted;
            }
        }
        return null;
    }
}
