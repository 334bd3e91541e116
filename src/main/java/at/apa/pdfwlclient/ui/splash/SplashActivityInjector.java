/*
 * Static setters that each assign one dependency of SplashActivity directly to its package-visible
 * field, with one setter for each @Inject field of the activity. Each setter overwrites whatever
 * the field held and returns nothing. Both setLocalStore and setDeviceStore take an AppConfig, and
 * the activity keeps them as two separate fields.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;

public final class SplashActivityInjector {

    /**
     * The presenter must be in place before onCreate reaches presenter.attachView(this), which
     * runs just after getActivityComponent().inject(this).
     */
    public static void setPresenter(SplashActivity instance, SplashPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setSettings(SplashActivity instance, AppSettings settings) {
        instance.settings = settings;
    }

    public static void setLocalStore(SplashActivity instance, AppConfig localStore) {
        instance.localStore = localStore;
    }

    public static void setRemoteService(SplashActivity instance, ContentDownloader remoteService) {
        instance.remoteService = remoteService;
    }

    public static void setDeviceInfo(SplashActivity instance, DeviceHelper deviceInfo) {
        instance.deviceInfo = deviceInfo;
    }

    public static void setConfigManager(SplashActivity instance, StatisticsManager configManager) {
        instance.configManager = configManager;
    }

    public static void setReceiptVerifier(SplashActivity instance, ReceiptVerifier receiptVerifier) {
        instance.receiptVerifier = receiptVerifier;
    }

    /**
     * Setting deviceStore leaves localStore unchanged even though both have the same type;
     * SplashActivity reads the client version from each of them in different methods.
     */
    public static void setDeviceStore(SplashActivity instance, AppConfig deviceStore) {
        instance.deviceStore = deviceStore;
    }

    /**
     * This is the dialog fragment that showStartScreen opens and startActivityAndFinish dismisses.
     */
    public static void setStartScreenWebView(SplashActivity instance, SplashWebDialogFragment startScreenWebView) {
        instance.startScreenWebView = startScreenWebView;
    }

    public static void setTimeUtil(SplashActivity instance, DateFormatHelper timeUtil) {
        instance.timeUtil = timeUtil;
    }

    public static void setMenuHelper(SplashActivity instance, MenuHelper menuHelper) {
        instance.menuHelper = menuHelper;
    }

    public static void setFileStorage(SplashActivity instance, FileStorage fileStorage) {
        instance.fileStorage = fileStorage;
    }

    public static void setBookmarkRemoteSync(SplashActivity instance, BookmarkRemoteSync bookmarkRemoteSync) {
        instance.bookmarkRemoteSync = bookmarkRemoteSync;
    }

}
