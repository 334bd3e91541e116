/*
 * Sends app events as RemoteLogObject entries through IssueRepository.logRemote. The constructor
 * sets the client, environment, device and version fields once. sendRemoteLog stamps each entry
 * with the current time and posts it on the io scheduler, and RemoteLogSubscriber receives the
 * reply on the main thread. Every send first checks the remote logging flag in AppSettings, and
 * onDeactivateRemoteLogging clears that flag after sending its own entry.
 */
package at.apa.pdfwlclient.analytics;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.RemoteLogObject;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DeviceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class RemoteLogTracker extends ActionDispatcher {

    IssueRepository api;
    AppSettings localStore;
    DateFormat dateFormat;
    String clientId;
    String environment;
    String appVersion;
    String deviceId;
    String osVersion;

    public RemoteLogTracker(Context context, String worker, IssueRepository api, AppConfig appConfig, DeviceHelper deviceHelper,
                            AppSettings appSettings) {
        super(worker);
        Timber.d("RemoteLog: init");
        actionConfig = TrackingTarget.REMOTE_LOG;
        this.api = api;
        this.localStore = appSettings;

        // the environment is derived from the configured server base url
        if (appConfig.getServerBaseUrl().contains("ise") ||
                appConfig.getServerBaseUrl().contains("stats.staging.example") ||
                appConfig.getServerBaseUrl().contains("stats-backend.staging.example")) {
            // These are substring matches on the whole url, with the test markers checked first. A
            // url containing both "ise" and "entw" yields "test", and one matching no marker
            // yields "prod".
            environment = "test";
        } else if (appConfig.getServerBaseUrl().contains("entw") || appConfig.getServerBaseUrl().contains("es1.cs")) {
            environment = "dev";
        } else {
            environment = "prod";
        }
        // Date and time with milliseconds, then the zone as a numeric offset such as +0100, in the
        // device's default time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        clientId = appConfig.getAppKey();
        deviceId = deviceHelper.getDeviceId();
        // The device type is stored as osVersion and sent in that field.
        osVersion = deviceHelper.getDeviceType();
        appVersion = appConfig.getClientVersion();
    }

    /**
     * When remote logging is off, the entry is dropped with a warning. Otherwise the entry carries
     * the log level's name and two free-form extra fields. The disposable isn't kept, so a send
     * can't be cancelled and failures only reach the log.
     */
    private void sendRemoteLog(String event, LogLevel logLevel, String extraData1, String extraData2) {
        if (!localStore.isRemoteLoggingEnabled()) {
            Timber.w("Trying to send remotelog but it is already deactivated...");
            return;
        }
        // The timestamp is taken when sendRemoteLog runs.
        String timeStampStr = dateFormat.format(new Date());
        RemoteLogObject remoteLogObject = new RemoteLogObject(clientId, environment, timeStampStr, deviceId, osVersion, appVersion, event, logLevel.name(), extraData1, extraData2);
        Timber.d("RemoteLog: logEvent remoteLogObject " + remoteLogObject);

        api.logRemote(remoteLogObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribeWith(new RemoteLogSubscriber(this));
    }

    private void logInfo(LogEvent event) {
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, "", "");
    }

    @Override
    public void onChangeNetworkStatus(LogEvent event) {
        // The network status payload goes into extraData1.
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, event.getRemoteLogPayload(), "");
    }

    @Override
    public void onIssueDownloadBegins(LogEvent event) {
        // Foreground download begin and end carry "foreground" and the issue id. Background
        // download callbacks are not overridden in this class.
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, "foreground", event.getIssueId());
    }

    @Override
    public void onIssueDownloadEnds(LogEvent event) {
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, "foreground", event.getIssueId());
    }

    @Override
    public void onReceivedPushNotification(LogEvent event) {
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, event.getPushPayload(), "");
    }

    @Override
    public void onIssueDownloadedPushedIssue(LogEvent event) {
        // The issue id goes in extraData2, the same slot foreground downloads use.
        sendRemoteLog(event.getSource().toString(), LogLevel.INFO, "", event.getIssueId());
    }

    @Override
    public void onActivateRemoteLogging(LogEvent event) {
        // Sent only if the flag is already set, like every entry; this callback leaves the flag
        // unchanged.
        logInfo(event);
    }

    @Override
    public void onDeactivateRemoteLogging(LogEvent event) {
        // The entry is sent before the flag is cleared; in the reverse order sendRemoteLog would
        // drop it.
        logInfo(event);
        localStore.setRemoteLoggingEnabled(false);
    }

    @Override
    public void onOpenDashBoard(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenShelfAllIssues(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenShelfLocallyStoredIssues(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenShelfArchiveIssues(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenShelfSubIssue(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenLiveContent(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenBookmarks(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenSearchLocal(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenSearchArchive(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenSearchInIssue(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenPreferences(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenHelpPage(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onContextualHelpPage(LogEvent event) {
        logInfo(event);
    }

    @Override
    public void onOpenAuthenticationView(LogEvent event) {
        logInfo(event);
    }
}
