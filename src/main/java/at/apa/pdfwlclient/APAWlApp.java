/*
 * Application subclass that starts the process-wide services and reacts to foreground, background
 * and network changes. onCreate builds the dependency component, injects the @Inject fields,
 * installs a global RxJava error handler, sets up jobs, the DBFlow database and debug-only tools,
 * and last subscribes to the network event bus, turning each InternetEvent into an all-loaded or
 * all-cleared ServiceEvent for downloadJob. ForegroundTracker reports state changes to
 * onAppStateChanged: foreground starts the network monitor on the shared disposables, background
 * clears them. Static accessors give code without a Context the application context and the
 * debuggable flag.
 */
package at.apa.pdfwlclient;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.multidex.MultiDex;

import javax.inject.Inject;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.events.NetworkEventBus;
import at.apa.pdfwlclient.data.job.AppJobCreator;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.di.AppComponent;
import at.apa.pdfwlclient.di.AppComponentBuilder;
import at.apa.pdfwlclient.di2.AppModule;
import at.apa.pdfwlclient.exceptions.ServerException;
import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.AppLifecycleListener;
import at.apa.pdfwlclient.util.AppState;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.ForegroundTracker;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import com.evernote.android.job.JobManager;
import com.facebook.stetho.Stetho;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

import timber.log.Timber;

public class APAWlApp extends Application implements AppLifecycleListener {

    private static boolean debuggable;
    private static boolean inForeground;

    @Inject
    AppConfig localStore;
    @Inject
    NetworkMonitor networkMonitor;
    @Inject
    NetworkEventBus networkBus;
    @SuppressWarnings("WeakerAccess")
    @Inject
    DateFormatHelper dateFormatHelper;
    @SuppressWarnings("WeakerAccess")
    @Inject
    BillingManager billingManager;
    @SuppressWarnings({"WeakerAccess", "unused"})
    @Inject
    DownloadJob downloadJob;

    /**
     * Null until onCreate runs, so getAppContext and getAppName must only be used after that.
     */
    private static Context appContext;
    private CompositeDisposable disposables;
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the component is built, so anything created during injection can already
        // use getAppContext.
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        // Registers this app as listener of the tracker added above, which is how
        // onAppStateChanged gets called.
        ForegroundTracker.register(this);

        // getComponent later returns this same instance; it only builds its own while this field
        // is still null.
        component = AppComponentBuilder.builder()
                .appModule(new AppModule(this))
                .build();

        // Fills the @Inject fields; the subscription at the end of onCreate reads networkBus and
        // onNetworkChanged reads downloadJob, so this must come first.
        component.inject(this);

        // Errors RxJava cannot deliver to a subscriber, such as one raised after disposal, go to
        // handleUndeliverable instead of RxJava's default of reporting them to the thread's
        // uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(APAWlApp::handleUndeliverable);

        // Must exist before a FOREGROUND callback, which hands it to networkMonitor.
        // stopForegroundWork tolerates null.
        disposables = new CompositeDisposable();

        // Masks the application flags: true only when FLAG_DEBUGGABLE is set for the running
        // build.
        debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        JobManager.create(this).addJobCreator(new AppJobCreator());

        FlowManager.init(new FlowConfig.Builder(this).build());

        if (debuggable) {
            // Only debuggable builds plant DebugLogTree; in other builds this class plants no
            // Timber tree.
            Timber.plant(new DebugLogTree(this));

            if (!isRobolectric()) {
                Stetho.initializeWithDefaults(this);
            }
            // LeakCanary is set up only for this package name; in every other case refWatcher
            // stays null.
            if (getPackageName().equals("at.apa.pdfwlclient.whitelabel")) {
                if (LeakCanary.isInAnalyzerProcess(this)) {
                    // This process is dedicated to LeakCanary for heap analysis.
                    // You should not init your app in this process.
                    return;
                }
                refWatcher = LeakCanary.install(this);
            }
        }

        // The early return above skips this, so the LeakCanary analyzer process never forwards
        // network changes. Kept out of disposables, which the first BACKGROUND clears.
        networkBus.getEventStream().subscribe(this::onNetworkChanged);
    }

    /**
     * Unwraps one level of UndeliverableException, then logs by type. NullPointerException,
     * IllegalArgumentException and IllegalStateException are also passed to the current thread's
     * uncaught-exception handler; every other type is only logged. Example: a wrapped
     * SocketException is logged as IOException and then dropped.
     */
    private static void handleUndeliverable(Throwable ex) throws Exception {
        if (ex instanceof UndeliverableException) {
            ex = ex.getCause();
        }
        if (ex instanceof ServerException) {
            Timber.e(ex, "Undeliverable exception received, caught as ServerException: %s", new Object[]{ex.getStackTrace()});
        } else if (ex instanceof ResponseException) {
            Timber.e(ex, "Undeliverable exception received, caught as ResponseException: %s", new Object[]{ex.getStackTrace()});
        } else if (ex instanceof IOException || ex instanceof SocketException) {
            Timber.e(ex, "Undeliverable exception received, caught as IOException: %s", new Object[]{ex.getStackTrace()});
        } else if (ex instanceof InterruptedException) {
            Timber.e(ex, "Undeliverable exception received, caught as InterruptedException: %s", new Object[]{ex.getStackTrace()});
        } else if (ex instanceof NullPointerException) {
            Timber.e(ex, "Undeliverable exception received, caught as NullPointerException: %s", new Object[]{ex.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        } else if (ex instanceof IllegalArgumentException) {
            Timber.e(ex, "Undeliverable exception received, caught as IllegalArgumentException: %s", new Object[]{ex.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        } else if (ex instanceof IllegalStateException) {
            Timber.e(ex, "Undeliverable exception received, caught as ServerException: %s", new Object[]{ex.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        } else {
            Timber.e(ex, "Undeliverable exception received, not sure what to do: %s", new Object[]{ex.getStackTrace()});
        }
    }

    /**
     * Only an event with internet and a reachable server submits all-loaded; every other
     * combination, for instance internet with the server down, submits all-cleared.
     */
    private void onNetworkChanged(InternetEvent event) throws Exception {
        Timber.d("NETWORK - received - %s", event);
        if (event.isWithInternet() && event.isServerReachable()) {
            downloadJob.submitEvent(ServiceEvent.ofAllLoaded());
        } else {
            downloadJob.submitEvent(ServiceEvent.ofAllCleared());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can already be loaded while
        // onCreate runs.
        installMultiDex(base);
    }

    @SuppressWarnings("WeakerAccess")
    protected void installMultiDex(Context context) {
        MultiDex.install(context);
    }

    public static APAWlApp from(Context context) {
        return (APAWlApp) context.getApplicationContext();
    }

    /**
     * Builds and injects here only when called before onCreate has set component; afterwards it
     * returns the instance from onCreate.
     */
    public AppComponent getComponent() {
        if (null == component) {
            component = AppComponentBuilder.builder()
                    .appModule(new AppModule(this))
            .build();
            component.inject(this);
        }
        return component;
    }

    /**
     * Returns null unless LeakCanary was installed in onCreate, which happens only in debuggable
     * builds of that one package, outside the analyzer process.
     */
    public static RefWatcher getRefWatcher(Context context) {
        APAWlApp application = (APAWlApp) context.getApplicationContext();
        return application.refWatcher;
    }

    private RefWatcher refWatcher;

    @Override
    public void onTerminate() {
        super.onTerminate();
        billingManager.release();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Only FOREGROUND and BACKGROUND act; any other state falls through the switch.
     */
    @Override
    public void onAppStateChanged(AppState state) {
        switch (state) {
            case FOREGROUND:
                Timber.i("# onAppStateChanged foreground");
                inForeground = true;
                startForegroundWork();
                break;
            case BACKGROUND:
                Timber.i("# onAppStateChanged background");
                inForeground = false;
                stopForegroundWork();
                break;
        }
    }

    private void startForegroundWork() {
        // The monitor adds its connection watch to disposables; BACKGROUND clears it again.
        networkMonitor.checkConnection(disposables);
    }

    /**
     * clear, unlike dispose, leaves the container usable, so the next FOREGROUND can add a new
     * connection watch to it.
     */
    private void stopForegroundWork() {
        if (null != disposables) {
            disposables.clear();
        }
    }

    public static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Returns app_name_test in debuggable builds and app_name otherwise; it reads appContext, so
     * onCreate must have run.
     */
    public static String getAppName(){
        String name = appContext.getResources().getString(R.string.app_name);
        if ((isDebuggable())){
            name = appContext.getResources().getString(R.string.app_name_test);
        }
        return name;
    }
}
