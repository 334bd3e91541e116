/*
 * Finds out whether the device can reach the app's server and publishes each outcome as an
 * InternetEvent on the event bus. checkConnection listens for connectivity changes. On each change
 * ConnectivityObserver reports offline at once, runs checkWalledGarden on Wi-Fi, or goes straight
 * to checkServerConnection. A walled-garden probe that passes leads on to the server probe, and
 * every path ends in resolveInternetStatus. Each stage keeps its latest subscription in a field
 * and disposes the previous one before it starts again, and it also adds the subscription to the
 * caller's CompositeDisposable so the caller can stop everything at once.
 */
package at.apa.pdfwlclient.util.network;

import android.content.Context;
import android.net.ConnectivityManager;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.analytics.TrackingKey;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.IssueMenuController;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class NetworkMonitor {
    private Context context;
    private AppConfig localStore;
    private NetworkEventBus eventBus;
    private StatisticsManager eventLogger;
    private AppSettings appSettings;
    private Disposable mServerSubscription;
    private Disposable mConnectivitySubscription;
    private Disposable mWalledGardenSubscription;

    public NetworkMonitor(Context context, AppConfig localStore, NetworkEventBus eventBus, StatisticsManager eventLogger, AppSettings appSettings) {
        this.context = context;
        this.localStore = localStore;
        this.eventBus = eventBus;
        this.eventLogger = eventLogger;
        this.appSettings = appSettings;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when no network
     * is active.
     */
    public int getConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().getType();
        }
        return -1;
    }

    /**
     * Also false when no network is active, since -1 never equals TYPE_WIFI.
     */
    public boolean isWifiConnected() {
        return getConnectionType() == ConnectivityManager.TYPE_WIFI;
    }

    public void checkConnection(CompositeDisposable disposables) {
        // Disposing the old subscription first means repeated calls leave only one live
        // connectivity listener. Changes are delivered on the main thread, so ConnectivityObserver
        // and everything it starts begins there.
        IssueMenuController.dispose(mConnectivitySubscription);

        mConnectivitySubscription =
                ReactiveNetwork.observeNetworkConnectivity(context)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ConnectivityObserver(this, disposables));

        disposables.add(mConnectivitySubscription);
    }

    final void checkWalledGarden(CompositeDisposable disposables, Connectivity connectivity) {
        Timber.w("NETWORK - checkWalledGardenConnection");
        // Only the latest walled-garden probe stays subscribed. An earlier probe that is still
        // running is cancelled, so a quick run of network changes yields a result for the last one
        // only.
        IssueMenuController.dispose(mWalledGardenSubscription);
        mWalledGardenSubscription =
                ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder().host("https://clients3.google.com/generate_204")
                .strategy(new HttpServerChecker())
                .errorHandler(new WalledGardenErrorHandler(this))
                .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onWalledGardenResult(connectivity, disposables, result),
                    error -> onWalledGardenError(error));

        disposables.add(mWalledGardenSubscription);
    }

    /**
     * On false the state is read again with Connectivity.create(context), so the event carries the
     * state at the time of the result rather than the one captured at the change. On true the
     * captured state is passed on, and the true result becomes the internet flag of the server
     * check.
     */
    private void onWalledGardenResult(Connectivity connectivity, CompositeDisposable disposables, Boolean isConnectedToHost) throws Exception {
        Timber.w("NETWORK - checkWalledGardenConnection onNext: isConnectedToHost=%s", isConnectedToHost);
        if (!isConnectedToHost) {
            logNetworkStatus("checkWalledGardenConnection: isConnectedToHost: false");
            // in case of WIFIs, we get no internet if the site generate_204 cannot be reached
            resolveInternetStatus(Connectivity.create(context), false, false);
        } else {
            //in case of WIFI we are good and can handle the rest like on a normally connected device
            logNetworkStatus("checkWalledGardenConnection: connectivity=" + connectivity + ", isConnectedToHost: " + isConnectedToHost);
            checkServerConnection(disposables, connectivity, isConnectedToHost);
        }
    }

    /**
     * A probe error, for example an unreachable host or a timeout thrown by responseCodeOf, is
     * treated like a failed probe: offline, with the state read afresh.
     */
    private void onWalledGardenError(Throwable throwable) throws Exception {
        Timber.w(throwable, "NETWORK - checkWalledGardenConnection error");
        // something happened with internet
        logNetworkStatus("checkWalledGardenConnection Error: isConnectedToHost: false, withInternet: false, throwable: " + throwable.getMessage());
        resolveInternetStatus(Connectivity.create(context), false, false);
    }

    /**
     * The internet flag comes from the caller: true after a passing walled-garden probe, or for
     * other network types whether the state was CONNECTED. It is passed through to the event
     * unchanged. The ping url is read from localStore on each call, so a changed config takes
     * effect on the next check.
     */
    void checkServerConnection(CompositeDisposable disposables, Connectivity connectivity, boolean isConnectedToInternet) {
        Timber.w("NETWORK - checkServerConnection");
        IssueMenuController.dispose(mServerSubscription);
        mServerSubscription =
                ReactiveNetwork.checkInternetConnectivity(InternetObservingSettings.builder()
                                .host(localStore.getPingUrl())
                                .strategy(new LoggingHttpServerChecker())
                                .errorHandler(new ServerErrorHandler(this))
                                .build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            result -> onServerResult(connectivity, isConnectedToInternet, result),
                            throwable -> onServerError(connectivity, isConnectedToInternet, throwable));
        disposables.add(mServerSubscription);
    }

    /**
     * Publishes the caller's internet flag and the probe result side by side, so an event can say
     * internet yes, server no.
     */
    private void onServerResult(Connectivity connectivity, boolean isConnectedToInternet, Boolean isConnectedToHost) throws Exception {
        Timber.w("NETWORK - checkServerConnection onNext: isConnectedToHost=%s", isConnectedToHost);
        // inspect internet status
        logNetworkStatus("checkServerConnection: connectivity=" + connectivity + ", isConnectedToHost: " + isConnectedToHost + ", withInternet: " + isConnectedToInternet);
        resolveInternetStatus(connectivity, isConnectedToInternet, isConnectedToHost);
    }

    /**
     * A failed request counts as server unreachable but keeps the caller's internet flag, whereas
     * a walled-garden error clears both flags.
     */
    private void onServerError(Connectivity connectivity, boolean isConnectedToInternet, Throwable throwable) throws Exception {
        Timber.w(throwable, "NETWORK - checkServerConnection error");
        // something happened with internet
        logNetworkStatus("checkServerConnection Error: connectivity=" + connectivity + ", isConnectedToHost: false, withInternet: " + isConnectedToInternet + ", throwable: " + throwable.getMessage());
        resolveInternetStatus(connectivity, isConnectedToInternet, false);
    }

    /**
     * Single exit point for every path. Each call publishes a new InternetEvent even when the
     * status equals the previous one; nothing here suppresses repeats.
     */
    void resolveInternetStatus(Connectivity connectivity, boolean isConnectedToInternet, boolean isConnectedToHost) {
        Timber.i("NETWORK - resolveInternetBus - mWithInternet: %s, serverReachable: %s, \n-> detail=(%s)", isConnectedToInternet, isConnectedToHost, connectivity);
        logNetworkStatus("resolveInternetBus: connectivity=" + connectivity + ", serverReachable: " + isConnectedToHost + ", withInternet: " + isConnectedToInternet);
        eventBus.publish(new InternetEvent(connectivity, isConnectedToInternet, isConnectedToHost));
    }

    /**
     * The message goes to analytics only when remote logging is enabled in appSettings; otherwise
     * it is dropped, while the Timber calls elsewhere still run.
     */
    void logNetworkStatus(String logMessage) {
        if (appSettings.isRemoteLoggingEnabled()) {
            eventLogger.logEventWithParams(TrackingEvent.ChangeNetworkStatus,
                    AnalyticsParams.of(TrackingKey.RemoteLogPayload, logMessage));
        }
    }
}
