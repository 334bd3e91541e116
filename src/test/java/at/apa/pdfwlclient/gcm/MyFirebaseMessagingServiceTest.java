package at.apa.pdfwlclient.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.splash.SplashActivity;

import com.evernote.android.job.JobManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push messages as FCM hands them to the service, in a build and for a user with push on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private Context context;
    private MyFirebaseMessagingService service;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        PushServiceInjector.setSettingsStore(service, new AppConfig(context) {
            @Override
            public boolean isPushActive() {
                return true;
            }

            @Override
            public boolean isPushActiveBackgroundDownload() {
                return true;
            }
        });
        AppSettings settings = new AppSettings(context);
        settings.setPushActive(true);
        settings.setPushBackgroundDownload(true);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void issuePushPostsItsNotificationThatOpensTheApp() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("notifType", "issueType")
                .addData("iId", "4711")
                .addData("iMut", "2026-12-16")
                .addData("message", "Die neue Ausgabe ist da")
                .build());

        Notification notification = null;
        for (Notification posted : shadowOf(notificationManager).getAllNotifications()) {
            if ("Die neue Ausgabe ist da".equals(shadowOf(posted).getContentText())) {
                notification = posted;
            }
        }
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("PUSH_ACTION", tap.getAction());
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getSerializableExtra("PUSHOBJECT") != null);
    }

    @Test
    public void backgroundPushSchedulesTheDownloadWithoutNotification() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("content-Available", "1")
                .addData("iId", "4712")
                .addData("iMut", "2026-12-16")
                .build());

        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("BackgroundPushJob_4712").size());
        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }

    @Test
    public void nothingWhenTheUserSwitchedPushOff() {
        new AppSettings(context).setPushActive(false);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("notifType", "issueType")
                .addData("iId", "4713")
                .addData("message", "Die neue Ausgabe ist da")
                .build());

        assertTrue(shadowOf(notificationManager).getAllNotifications().isEmpty());
    }
}
