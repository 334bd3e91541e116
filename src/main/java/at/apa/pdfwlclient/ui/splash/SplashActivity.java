/*
 * Drives startup before MainActivity: optionally shows an HTML start screen, checks connectivity,
 * Play services and storage, gets a device id and init data through SplashPresenter, then starts
 * MainActivity. Two flags gate the init: reset sets updateChecksReady and the first connection
 * callback sets startScreenReady, and whichever arrives second calls startInitProcedure. The
 * SplashView callbacks then chain onDeviceIdCall, onInitCall, onStartScreenRequired and
 * onFilterDataReceived toward startMainActivity, while onInitError retries, shows a finishing
 * dialog or starts MainActivity with the error. Without a deeplink, the launch waits on the
 * handler so the start screen lasts its computed duration.
 */
package at.apa.pdfwlclient.ui.splash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.Push;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.exceptions.InvalidDeviceException;
import at.apa.pdfwlclient.exceptions.ServerNotReachableException;
import at.apa.pdfwlclient.exceptions.UnknownClientVersionException;
import at.apa.pdfwlclient.exceptions.UnknownDeviceTypeException;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.main.MainActivity;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeepLinkHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;
public class SplashActivity extends BaseActivity implements SplashView {

    private ProgressDialog progressDialog;

    @Inject SplashPresenter presenter;

    @Inject AppSettings settings;

    /**
     * localStore and deviceStore are both AppConfig; localStore supplies the start-screen
     * intervals and the API version, deviceStore the client version, cleanup paths and feature
     * switches.
     */
    @Inject AppConfig localStore;

    @Inject ContentDownloader remoteService;

    @Inject DeviceHelper deviceInfo;

    @Inject StatisticsManager configManager;

    @Inject ReceiptVerifier receiptVerifier;

    @Inject AppConfig deviceStore;

    @Inject SplashWebDialogFragment startScreenWebView;

    @Inject DateFormatHelper timeUtil;

    @Inject MenuHelper menuHelper;

    @Inject BookmarkRemoteSync bookmarkRemoteSync;

    /**
     * Stays null unless onFilterDataReceived runs; startMainActivity puts it into the bundle
     * either way.
     */
    public AvailableFilterData filterData;

    @Inject FileStorage fileStorage;

    /**
     * Set by onUpdateChecksReady; together with startScreenReady it decides when
     * startInitProcedure first runs.
     */
    private boolean updateChecksReady = false;

    private boolean startScreenReady = false;

    /**
     * Changed only by online connection callbacks and false until the first one, so before that
     * startInitProcedure treats the server as unreachable.
     */
    private boolean serverReachable = false;

    /**
     * Never cleared again, not even by the InvalidDeviceException retry, which calls
     * startInitProcedure directly.
     */
    private boolean initStarted = false;

    /**
     * Carries the delayed MainActivity start; onDestroy removes its pending callbacks and sets it
     * to null.
     */
    private Handler handler = new Handler();

    private AlertDialog alertDialog;

    private Push pushData;

    private Uri deeplinkUri;

    private long startTimeMillis;

    /**
     * Seconds the start screen should stay visible, computed once in onCreate; 0 means no start
     * screen is shown.
     */
    private float startScreenDuration;

    private final int PLAY_SERVICES_REQUEST_CODE = 9000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because every following step reads the injected fields.
        getActivityComponent().inject(this);
        initCrashlytics();
        presenter.attachView(this);

        // startTimeMillis must be set before calculateStartScreenDuration, which uses it as the
        // current time.
        this.startTimeMillis = System.currentTimeMillis();
        this.startScreenDuration = calculateStartScreenDuration();

        if (Build.VERSION.SDK_INT >= 19) {
            if (APAWlApp.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Reads the launching intent the same way as later intents, so a deeplink or push is
        // stored before the init flow can reach startMainActivity.
        onNewIntent(getIntent());

        // showStartScreen reads startScreenDuration, so it follows the calculation; reset then
        // marks the update checks ready, which starts the init at once if a connection callback
        // already arrived.
        showStartScreen();
        reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        presenter.detachView();
        // Removing callbacks drops a pending StartIntentRunnable so MainActivity is not started
        // from a destroyed splash.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.d("onNewIntent: %s", intent);
        super.onNewIntent(intent);
        String intentAction = intent.getAction();
        // ACTION_VIEW stores the deeplink URI and PUSH_ACTION stores the Push extra; any other
        // action leaves both fields as they were.
        if (Intent.ACTION_VIEW.equals(intentAction)) {
            this.deeplinkUri = intent.getData();
            Timber.d("Deeplink: %s", deeplinkUri);
        } else if ("PUSH_ACTION".equals(intentAction)) {
            // Get Bundle from intent
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing PUSHOBJECT extra sets pushData to null.
                this.pushData = (Push) extras.getSerializable("PUSHOBJECT");
            }
            Timber.d("Push: %s", pushData);
        }
    }

    /**
     * Any callback, online or offline, counts as the start screen being ready. serverReachable
     * changes only when online, so while offline it keeps its last value. A later callback
     * repeats the init only while it has not yet got past the connection check.
     */
    @Override
    public void onInternetConnectionChanged(boolean hasInternet, boolean hasServerConnection) {
        super.onInternetConnectionChanged(hasInternet, hasServerConnection);
        if (!isFinishing()) {
            if (hasInternet) {
                // An online callback closes any no-connection dialog shown earlier.
                if (this.alertDialog != null) {
                    this.alertDialog.dismiss();
                    this.alertDialog = null;
                }
                this.startScreenReady = true;
                this.serverReachable = hasServerConnection;
                if (this.updateChecksReady && !this.initStarted) {
                    startInitProcedure();
                }
            } else {
                this.startScreenReady = true;
                if (this.updateChecksReady && !this.initStarted) {
                    startInitProcedure();
                }
            }
        }
    }

    /**
     * Applies a pending settings reset first, then reports the update checks as ready; onCreate
     * calls this after showing the start screen.
     */
    public void reset() {
        if(settings.isResetPending()) {
            settings.reset(getViewContext());
        }
        onUpdateChecksReady();
    }

    /**
     * If a connection callback has already set startScreenReady, the init starts here; otherwise
     * that callback starts it once it arrives.
     */
    public void onUpdateChecksReady() {
        Timber.d("onUpdateChecksReady()");
        this.hideProgressDialog();
        this.updateChecksReady = true;
        if (this.startScreenReady) {
            startInitProcedure();
        }
    }

    /**
     * Shows a non-cancelable dialog and returns true only on first start; on later starts it
     * returns false and the caller continues without a connection.
     */
    private boolean showNoConnectionDialog() {
        if (settings.isFirstStart() && !isFinishing()) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(this,
                            R.style.AppCompatAlertDialogStyle);

            String noInternetMsg;
            // Internet present but server unreachable selects the server message; no internet
            // selects the internet message.
            if (isInternetConnected() && !this.serverReachable) {
                noInternetMsg =
                        getResources().getString(R.string.no_server_connection_and_first_start_dialog_text);
            } else {
                noInternetMsg =
                        getResources().getString(R.string.no_internet_connection_and_first_start_dialog_text);
            }

            // set dialog message
            alertDialogBuilder.setMessage(noInternetMsg).setCancelable(false).
                    setPositiveButton(android.R.string.ok, new SplashOkClickListener(this));

            // create alert dialog
            this.alertDialog = alertDialogBuilder.create();
            this.alertDialog.setMessage(noInternetMsg);

            // show it
            this.alertDialog.show();
            return true;
        }
        return false;
    }

    private void showStartScreen() {
        // On first start the HTML comes from the bundled assets chosen by orientation and screen
        // size; later it comes from the downloaded file chosen by orientation, and a missing file
        // only logs and shows nothing.
        if (this.startScreenDuration > 0F) {
            Timber.d("Startscreen: StartWebView");
            if (settings.isFirstStart()) {
                String htmlStartscreenAssetPath =
                        fileStorage.getStartscreenAssetPath(this.deviceInfo.isLandscape(),
                                this.deviceInfo.getScreenSize());
                if (fileStorage.assetExists(htmlStartscreenAssetPath)) {
                    String url = "file:///android_asset/" + htmlStartscreenAssetPath;
                    this.startScreenWebView.showUrl(getSupportFragmentManager(), url);
                } else {
                    Timber.d("No Html-Startscreen found in assets (first App start)");
                }
            } else {
                String htmlStartscreenDownloadPath =
                        fileStorage.getStartscreenHtmlDownloadPath(this.deviceInfo.isPortrait());
                if (new File(htmlStartscreenDownloadPath).exists()) {
                    String url = "file:///" + htmlStartscreenDownloadPath;
                    this.startScreenWebView.showUrl(getSupportFragmentManager(), url);
                } else {
                    Timber.d("No Html-Startscreen found (not first App start): %s",
                            htmlStartscreenDownloadPath);
                }
            }
        } else {
            Timber.d("Startscreen: Do not start WebView (startScreenDuration=0)");
        }
    }

    public void startInitProcedure() {
        Timber.i("initStartScreenProcedure");
        // Offline or with the server unreachable, a first start stops here at the dialog, whose OK
        // retries or finishes; later starts fall through and continue.
        if (!isInternetConnected() || !this.serverReachable) {
            if (showNoConnectionDialog()) {
                return;
            }
        }
        // Set before the remaining checks, so a Play services or storage failure below does not
        // let connection callbacks restart the init.
        this.initStarted = true;

        // Play services are checked only on real, non-Amazon devices; a false result stops here
        // because checkPlayServices has already shown a dialog or finished the activity.
        if (!isGenymotion(Build.MANUFACTURER) && !isEmulator(Build.MODEL)
                && !AnalyticsParams.isAmazonDevice() && !checkPlayServices()) {
            return;
        }
        if (!AnalyticsParams.isAmazonDevice()) {
            if (deviceStore.getClientVersion().toLowerCase().contains("samsung")) {
                // the result of this check is not used
            }
        } else {
            // On Amazon devices the receipt service is attached instead of the Play services path.
            receiptVerifier.attachService();
        }
        String sdCardState = Environment.getExternalStorageState();
        // The device-id flow needs mounted external storage; otherwise the dialog's OK and cancel
        // both finish the activity.
        if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
            // A device id stored in shared preferences or locally goes straight to onDeviceIdCall;
            // without one checkForUpdates fetches it and DeviceIdObserver calls onDeviceIdCall on
            // completion.
            if (deviceInfo.hasSharedPrefDeviceId() || deviceInfo.hasLocalDeviceId()) {

                Timber.i("GetDeviceId: %s", deviceInfo.getDeviceId());
                onDeviceIdCall();
            } else {
                // no device id on the client yet
                presenter.checkForUpdates();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.AppCompatAlertDialogStyle);
            builder.setMessage(getResources().getText(R.string.sd_card_not_available));
            builder.setPositiveButton(
                    getResources().getString(R.string.buttontext_ok),
                    new SplashFinishClickListener(this));
            builder.setOnCancelListener(new SplashCancelListener(this));
            builder.show();
        }
    }

    /**
     * Passes connection state, server reachability, filter data and any exception to MainActivity;
     * a valid deeplink starts it at once, otherwise the start waits out the remaining start-screen
     * time.
     */
    private void startMainActivity(Exception exception) {

        boolean isConnected = isInternetConnected();

        Timber.i("startMainActivity(connected=%s, exception=%s)", isConnected, exception);

        // set last app start time:
        this.settings.setLastStartTime(new Date().getTime());

        Intent startMainActivityIntent = new Intent(this, MainActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_IS_CONNECTED", isConnected);
        bundle.putBoolean("BUNDLE_IS_SERVER_REACHABLE", this.serverReachable);
        bundle.putSerializable("BUNDLE_AVAILABLE_FILTER", filterData);
        //If there was a push already, add it to the bundle
        if (this.pushData != null) {
            bundle.putSerializable("PUSHOBJECT", pushData);
            // REORDER_TO_FRONT brings an existing MainActivity forward for the push instead of
            // stacking a new one.
            startMainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }

        if (exception != null) {
            // The key is used exactly as spelled here; a reader of the bundle must use the same
            // string.
            bundle.putSerializable("BUNLDE_EXCEPTION", exception);
        }
        startMainActivityIntent.putExtras(bundle);
        //If we start with a deeplink, the Intent is adjusted to it
        if (DeepLinkHelper.isValidDeeplink(this.deeplinkUri)) {
            DeepLinkHelper.resolveDeeplink(this.deeplinkUri, startMainActivityIntent);
            startActivityAndFinish(startMainActivityIntent);
        }
        else {
            // Whole seconds are compared: with a 3.0 s duration and 1800 ms passed, timePassed is
            // 1 and waitTime is 2, so MainActivity starts 2000 ms later; once the duration has
            // passed, waitTime is 0.
            long timePassedMillis = System.currentTimeMillis() - startTimeMillis;
            long timePassed = timePassedMillis / 1000L;
            long waitTime = timePassed < this.startScreenDuration ? (long)(this.startScreenDuration - (float)timePassed) : 0L;

            Timber.i("#STARTSCREEN TIME: waitTime: " + this.timeUtil.formatDuration(waitTime * 1000L) + ", passedTime=" + this.timeUtil.formatDuration(timePassed * 1000L));
            handler.postDelayed(new StartIntentRunnable(this, startMainActivityIntent), waitTime * 1000L);
        }

    }

    /**
     * Shared end of both launch paths: closes the start-screen dialog only if its view exists and
     * the activity is still running, then starts MainActivity with a fade and finishes the splash.
     */
    public void startActivityAndFinish(Intent startMainActivityIntent) {
        if (this.startScreenWebView.viewCreated && !isFinishing()) {
            this.startScreenWebView.dismissDialog();
        }

        startActivity(startMainActivityIntent);
        overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        finish();
    }

    /**
     * Returns 0 when the last start lies within the do-not-show interval, otherwise the
     * further-start duration if the last start was today, else the normal duration, with -1
     * replaced by the configured initial duration. Example: interval 600000 ms and a last start
     * 300000 ms ago gives 0.
     */
    private float calculateStartScreenDuration() {
        // #STARTSCREEN
        long currentTime = this.startTimeMillis;
        long lastStartTime = this.settings.getLastStartTime();

        long doNotShowInterval = this.localStore.getStartscreenDoNotShowInterval();

        long timePassed = currentTime - lastStartTime;
        float waitTime;
        if (timePassed < doNotShowInterval) {
            waitTime = 0.0F;
        } else {
            Date lastStartDate = new Date(lastStartTime);
            if (this.timeUtil.isToday(lastStartDate)) {
                waitTime = this.settings.getFurtherStartScreenDuration();
            } else {
                waitTime = this.settings.getStartScreenDuration();
            }

            if (waitTime == -1.0F) {
                waitTime = this.localStore.getStartscreenInitDuration();
            }
        }

        Date currentDate = new Date(currentTime);
        Date lastStartDate = new Date(lastStartTime);

        String doNotShowIntervalStr = this.timeUtil.formatDuration(doNotShowInterval);
        String timePassedStr = this.timeUtil.formatDuration(timePassed);
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        Timber.i("#STARTSCREEN TIME: currentTime: " + dateFormat.format(currentDate) + " , lastStart=" + dateFormat.format(lastStartDate));
        Timber.i("#STARTSCREEN TIME: waitTime = " + waitTime + ", doNotShowInterval=" + doNotShowIntervalStr + " , timePassed=" + timePassedStr);
        return waitTime;
    }

    @Override
    public void onInitError(Exception exception) {
        // Unknown device type and unknown client version show a non-cancelable dialog whose OK
        // finishes the activity.
        if (exception instanceof UnknownDeviceTypeException) {
            AlertDialog dialog =
                    new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                            .setMessage(((UnknownDeviceTypeException) exception).getDetail())
                            .setPositiveButton(android.R.string.ok, new DeviceTypeDialogListener(this)).setCancelable(false).create();
            dialog.show();
        } else if (exception instanceof UnknownClientVersionException) {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setMessage(((UnknownClientVersionException) exception).getDetail())
                    .setPositiveButton(android.R.string.ok, new ClientVersionDialogListener(this)).setCancelable(false).create();
            dialog.show();
        } else if (exception instanceof InvalidDeviceException) {
            // Invalid device id - delete the old ids and request new ones
            Timber.w("InvalidDeviceException: Delete old ids and request new");
            // With the stored ids cleared, the retry passes the same device-id check as the first
            // run; initStarted is already true, so connection callbacks do not start it a second
            // time.
            deviceInfo.clearDeviceId();
            bookmarkRemoteSync.clearSyncState();

            // Retry
            startInitProcedure();
        } else if (exception instanceof ServerNotReachableException) {
            // An unreachable server is not passed on: MainActivity starts without an exception,
            // whereas any other exception goes into its bundle.
            startMainActivity((Exception) null);
        } else {
            startMainActivity(exception);
        }
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        super.unbindService(connection);
    }

    /**
     * Check the device for a compatible Google Play services APK.
     */
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS; a user-resolvable problem shows the Play services dialog
        // whose cancel or dismiss finishes the activity, and any other problem finishes at once.
        boolean result = false;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                Dialog dialog = apiAvailability.getErrorDialog(
                        this,
                        resultCode,
                        PLAY_SERVICES_REQUEST_CODE,
                        new PlayServicesCancelListener(this));

                // dismiss action
                dialog.setOnDismissListener(new PlayServicesDismissListener(this));

                dialog.show();
            } else {
                Timber.w("checkPlayServices: This device is not supported.");
                finish();
            }
        } else {
            result = true;
        }
        return result;
    }

    public boolean isGenymotion(String manufacturer) {
        // A null manufacturer counts as a real device, and the exact value unknown also counts as
        // Genymotion.
        if (manufacturer != null &&
                (manufacturer.contains("Genymotion") || manufacturer.equals("unknown"))) {
            return true;
        }
        return false;
    }

    public boolean isEmulator(String model) {
        // A model starting with sdk or containing Emulator or Android SDK counts as an emulator,
        // for which the Play services check is skipped.
        if (model.startsWith("sdk") || "google_sdk".equals(model) || model.contains("Emulator")
                || model.contains("Android SDK")) {
            return true;
        }
        return false;
    }

    @Override
    public void onDeviceIdCall() {
        Timber.d("## Startscreen: onDeviceIdCall");

        Timber.d("## skip init-Call: ... FIRST_START_APP: " + this.settings.isFirstStart() +
                " ... APP_IS_ADMIN: " + this.settings.isAdmin() +
                " ... APP ALREADY STARTED TODAY: " + this.timeUtil.isToday(new Date(this.settings.getLastStartTime())));
        // Firebase is set up on every non-Amazon start, before either path below.
        if (!AnalyticsParams.isAmazonDevice()) {
            Timber.d("# Initializing Firebase");
            initFirebase();
        }
        if (this.settings.isFirstStart()) {
            // clean up old directories on first start
            this.fileStorage.deleteOldDirs(deviceStore.getPathDeleteOldDirs());
        }

        // The init call is skipped only when all hold: not the first start, not admin, already
        // started today and the client version unchanged since the last start; debuggable builds
        // make the call anyway.
        if (!this.settings.isFirstStart() &&
                !this.settings.isAdmin() &&
                this.timeUtil.isToday(new Date(this.settings.getLastStartTime())) &&
                deviceStore.getClientVersion().equals(
                        this.settings.getLastClientVersion())) {
            if (APAWlApp.isDebuggable()) {
                presenter.loadDeviceId();
            } else {
                // skip the init call
                onInitCall();
            }
        } else {
            // do init-call
            presenter.loadDeviceId();
        }
    }

    private void initFirebase() {
        String packageName = getPackageName();
        try {
            String projectId = getString(R.string.project_id);
            String applicationId = getString(R.string.google_app_id);
            String gcmSenderId = getString(R.string.gcm_defaultSenderId);

            Timber.i("# initFirebase Firebase for " + packageName + " with\n"
                    + "projectId " + projectId + "\n"
                    + "applicationId " + applicationId + "\n"
                    + "gcmSenderId " + gcmSenderId
            );
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
                    .setProjectId(projectId)
                    .setApplicationId(applicationId)
                    .setGcmSenderId(gcmSenderId);

            FirebaseOptions options = builder.build();
            List<FirebaseApp> firebaseList = FirebaseApp.getApps(this);
            boolean defaultInstanceExists = false;
            for (FirebaseApp app : firebaseList) {
                if (app.getName().equals("[DEFAULT]")) defaultInstanceExists = true;
            }
            // Initializes only when no app named [DEFAULT] exists, so a later splash launch in the
            // same process does not initialize Firebase twice.
            if (!defaultInstanceExists) {
                FirebaseApp.initializeApp(this, options);
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from building or initializing is logged, and startup
            // continues without Firebase.
            Timber.e(ex, "Firebase (Push, Analytics) not set in branding-flavors.gradle");
        }
    }

    @Override
    public void onInitCall() {
        Timber.d("## Startscreen: onInitCall");

        // Reaching the init stage clears the reset flag, so reset does not apply it again on the
        // next launch.
        this.settings.setResetPending(false);

        Timber.d("## SDK-Version: " + Build.VERSION.SDK_INT);
        Timber.d("## SERVERVERSION: " + this.settings.getServerVersion());
        Timber.d("## APP-VERSION: " + AnalyticsParams.getVersionName(this));

        // The legacy dashboard check runs only with an active dashboard and a server API version
        // of at least 5500; otherwise the filter step follows directly.
        if (!deviceStore.isDashboardActive() || getServerApiVersion() < 5500) {
            onStartScreenRequired();
        } else {
            presenter.checkLegacyDashboardVersion();
        }
    }

    @Override
    public void onStartScreenRequired() {
        // When filter data is not requested, MainActivity starts at once with filterData still
        // null.
        if (!deviceStore.isRequestAvailableFilter()) {
            startMainActivity((Exception) null);
            return;
        }
        presenter.loadStartScreen();
    }

    @Override
    public void onFilterDataReceived(AvailableFilterData filterData) {
        this.filterData = filterData;
        startMainActivity((Exception) null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hideProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    private Integer getServerApiVersion() {
        String version = localStore.getClientVersion();
        // Takes the third slash-separated part as the number, so a/b/5600 gives 5600; fewer than
        // three parts throw ArrayIndexOutOfBoundsException and a non-numeric part
        // NumberFormatException.
        String strAPIVersion = version.split("/")[2];
        return Integer.parseInt(strAPIVersion);
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
