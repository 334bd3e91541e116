/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved to user settings and passed to
 * the repository. A data message is logged and tracked, then turned into a Push when push is
 * active in both the app config and the user settings. handlePushMessage picks the push kind from
 * keys in the data map and either schedules a download job or hands the push to PushNotifier. The
 * five collaborator fields are filled by component injection in onCreate, so they are null before
 * it runs.
 */
package at.apa.pdfwlclient.gcm;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.job.PushDownloadJob;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.IssueMenuController;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only deleteIssue(token) is called on it, to report a new token; the fields are
     * package-private so PushServiceInjector can set them.
     */
    IssueRepository pushRepository;
    AppConfig settingsStore;
    AppSettings userPreferences;
    StatisticsManager pushEventTracker;
    PushNotifier pushNotifier;

    /**
     * Holds the in-flight token update so a later token can dispose it before starting another.
     */
    private Disposable updateSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("# MyFirebaseMessagingService - onCreate()");
        APAWlApp.from(this).getComponent().inject(this);
    }

    /**
     * Stores the new registration token and sends it to the backend.
     */
    @Override
    public void onNewToken(String token) {
        Timber.i("# New registration token: " + token);
        userPreferences.setPushToken(token);
        // The token is saved locally first, so it stays stored even if the upload fails; failures
        // are only logged.
        updatePushData(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        Map<String, String> data = message.getData();
        Timber.d("RemoteMessage: " + describeMessage(from, message.getData()));
        pushEventTracker.logEventWithParams(TrackingEvent.ReceivedPushNotification, AnalyticsParams.of(
                TrackingKey.PushPayload, describeMessage(from, data))
        );

        // Check if PUSH is globally activated both in the app and from the user
        if (settingsStore.isPushActive() && userPreferences.isPushActive()) {
            handlePushMessage(this, data);
        } else {
            Timber.d("Push inactive or deactivated by user");
        }
    }

    private void updatePushData(String token) {
        // Disposes the previous subscription, if any, so only the latest token upload keeps
        // reporting results.
        IssueMenuController.dispose(updateSubscription);
        updateSubscription = pushRepository.deleteIssue(token)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(MyFirebaseMessagingService::onUpdatePushDataSuccess,
                        MyFirebaseMessagingService::onUpdatePushDataError);
    }

    private static void onUpdatePushDataSuccess() throws Exception {
        Timber.d("# updatePushData onSuccess");
    }

    private static void onUpdatePushDataError(Throwable t) throws Exception {
        Timber.e(t, "# updatePushData onError: %s", t.getMessage());
    }

    /**
     * Checks run in a fixed order and the first match wins: a map with content-Available set to 1
     * plus iId and iMut is a background push even if notifType is issueType. If no branch sets a
     * type, display depends on the type the Push already had.
     */
    private void handlePushMessage(Context context, Map<String, String> map) {
        if (map != null) {
            Push push = new Push(map.get("message"));
            push.setNotificationManagerId(AnalyticsParams.nextNotificationId());
            Timber.d("##Generate Notification from Map: " + map);
            if (isBackgroundPush(map)) {
                Timber.d("# Received background push");
                String issueId = map.get("iId");
                String mutationDate = map.get("iMut");
                push.setPushType("PUSHTYPE_BACKGROUNDPUSH");
                push.setMutation(mutationDate);
                push.setIssueId(issueId);
                // The job is scheduled only when background download is enabled in both the app
                // config and user settings; otherwise the push is dropped, since isDisplayable
                // rejects this type.
                if (settingsStore.isPushActiveBackgroundDownload() && userPreferences.isPushBackgroundDownloadEnabled()) {
                    PushDownloadJob.schedule(push.getMessage(), push.getIssueId(), push.getMutation(), push.getPushType(), push.getNotificationManagerId());
                } else {
                    Timber.d("# Background-push not triggered!");
                }
            } else if (isIssueType(map)) {
                Timber.d("# Received issue push");
                String mutation = map.get("iMut");
                push.setPushType("PUSHTYPE_ISSUEPUSH");
                push.setMutation(mutation);
                push.setIssueId(map.get("iId"));
            } else if (isLiveContentType(map)) {
                Timber.d("# Received live content push");
                push.setPushType("PUSHTYPE_LIVECONTENT");
            } else if (isMessageType(map)) {
                Timber.d("# Received push with text dialog");
                String alertMessage = map.get("alertMessage");
                // A missing alertMessage keeps the text taken from the message key.
                if (alertMessage != null) {
                    push.setMessage(alertMessage);
                }
	            push.setPushType("PUSHTYPE_ALERT");
            }

            if (isDisplayable(push)) {
                pushNotifier.showNotification(context, push);
            }
        }
    }

    private boolean isDisplayable(Push push) {
        return !TextUtils.isEmpty(push.getPushType()) && !push.getPushType().equals("PUSHTYPE_BACKGROUNDPUSH");
    }

	private boolean isMessageType(Map<String, String> map) {
		return map.containsKey("notifType") && map.get("notifType").equals("messageType");
	}

	/**
	 * With live content disabled this fails, and the later messageType test cannot match
	 * liveContentType, so the push gets no type here.
	 */
	private boolean isLiveContentType(Map<String, String> map) {
        return map.containsKey("notifType")
                && map.get("notifType").equals("liveContentType")
                && settingsStore.isLiveContentEnabled();
    }

    /**
     * An issueType push without iId fails here and is then checked as live content and message
     * type, neither of which matches.
     */
    private boolean isIssueType(Map<String, String> map) {
        return map.containsKey("notifType") && map.get("notifType").equals("issueType") && map.containsKey("iId");
    }

    /**
     * All three keys must be present and content-Available must be exactly the string 1.
     */
    private boolean isBackgroundPush(Map<String, String> map) {
        return map.containsKey("content-Available") && map.get("content-Available").equals("1")
                && map.containsKey("iId") && map.containsKey("iMut");
    }

    /**
     * For from X and data {a=1} this yields from : X; Bundle{ a : 1; }.
     */
    private String describeMessage(String from, Map<String, String> map) {
        StringBuilder sb = new StringBuilder(64);
        sb.append("from : ").append(from).append("; ").append("Bundle{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(" ").append(entry.getKey()).append(" : ").append(entry.getValue()).append(";");
        }
        sb.append(" ").append("}");
        return sb.toString();
    }
}
