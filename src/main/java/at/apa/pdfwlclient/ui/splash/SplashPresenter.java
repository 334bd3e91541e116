/*
 * Runs the splash screen's network steps for SplashActivity as RxJava streams from
 * IssueRepository, each delivered to the view on the main thread through its own observer class.
 * The activity drives the order: checkForUpdates when no device id is stored, loadDeviceId for the
 * init call, checkLegacyDashboardVersion for newer dashboard servers, then loadStartScreen for
 * filter data. Each request keeps its own Disposable, hands the previous one to
 * IssueMenuController.dispose before resubscribing, and adds the new one to the base presenter's
 * disposables. Every request method calls checkViewAttached first, so the view must be attached
 * beforehand.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.model.InitData;
import at.apa.pdfwlclient.data.model.StartscreenData;
import at.apa.pdfwlclient.data.remote.BookmarkRemoteSync;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
/**
 * Presenter for Splash Module.
 */
public class SplashPresenter extends BasePresenter<SplashView> {

    AppSettings settings;

    AppConfig localStore;

    private final IssueRepository issueRepository;

    IssueParser issueParser;

    DeviceHelper deviceInfo;

    StatisticsManager statisticsManager;

    AuthManager authManager;

    /**
     * Injected by field rather than through the constructor, so downloadStartScreen relies on
     * injection having happened first.
     */
    @Inject
    ContentDownloader contentDownloader;

    BookmarkRemoteSync bookmarkRemoteSync;

    private FileStorage fileStorage;

    /**
     * One Disposable per request kind, so repeating a request touches only its own earlier
     * subscription.
     */
    private Disposable updateCheckSubscription;

    private Disposable deviceIdSubscription;

    private Disposable startScreenSubscription;

    private Disposable legacyVersionSubscription;

    /**
     * contentDownloader is not taken here and stays null until injected.
     */
    public SplashPresenter(
            IssueRepository issueRepository,
            AppSettings settings,
            AppConfig localStore,
            DeviceHelper deviceInfo,
            AuthManager authManager,
            BookmarkRemoteSync bookmarkRemoteSync,
            StatisticsManager statisticsManager,
            FileStorage fileStorage) {
        this.issueRepository = issueRepository;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.localStore = localStore;
        this.authManager = authManager;
        this.bookmarkRemoteSync = bookmarkRemoteSync;
        this.statisticsManager = statisticsManager;
        this.fileStorage = fileStorage;
    }

    /**
     * Requests a device id from the server.
     */
    public void checkForUpdates() {

        IssueMenuController.dispose(this.updateCheckSubscription);

        checkViewAttached();
        // In RxJava the first subscribeOn, io, decides where the request runs; DeviceIdConsumer
        // sees each item before observeOn moves delivery to the main thread for DeviceIdObserver.
        this.updateCheckSubscription = this.issueRepository.getDeviceId()
                .subscribeOn(Schedulers.io()).doOnNext(new DeviceIdConsumer(this)).subscribeOn(
                        AndroidSchedulers.mainThread()).unsubscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DeviceIdObserver(this));
        this.disposables.add(this.updateCheckSubscription);
    }

    public void loadDeviceId() {
        IssueMenuController.dispose(this.deviceIdSubscription);
        checkViewAttached();
        // InitDataConsumer handles each init item as a side effect before observeOn, so it does
        // not run on the main thread; InitDataObserver then reports to the view.
        this.deviceIdSubscription = this.issueRepository.getInitData().doOnNext(new InitDataConsumer(this))
                .subscribeOn(Schedulers.io()).unsubscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new InitDataObserver(this));
        this.disposables.add(this.deviceIdSubscription);
    }

    /**
     * Check for a legacy dashboard.
     */
    public void checkLegacyDashboardVersion() {
        Timber.d("checkLegacyDashboardVersion");
        IssueMenuController.dispose(this.legacyVersionSubscription);
        checkViewAttached();
        // DashboardReleaseConsumer runs as a side effect before observeOn, and
        // LegacyDashboardObserver gets the result on the main thread.
        this.legacyVersionSubscription = this.issueRepository.getDashboard().doOnNext(new DashboardReleaseConsumer(this))
                .subscribeOn(Schedulers.io()).unsubscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LegacyDashboardObserver(this));
        this.disposables.add(this.legacyVersionSubscription);
    }

    public void loadStartScreen() {
        IssueMenuController.dispose(this.startScreenSubscription);
        checkViewAttached();
        this.startScreenSubscription = this.issueRepository.getAvailableFilters().subscribeOn(Schedulers.io()).unsubscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new FilterDataObserver(this));
        this.disposables.add(this.startScreenSubscription);
    }

    public void downloadStartScreen(InitData initData) {
        // Downloads only when both landscape and portrait values are non-null and non-empty; a
        // missing portrait value skips it entirely. Any exception from the download is logged and
        // swallowed, so startup goes on.
        if (initData.getStartScreenHtmlLandscape() != null && initData.getStartScreenHtmlLandscape().length() != 0
                && initData.getStartScreenHtmlPortrait() != null && initData.getStartScreenHtmlPortrait().length() != 0) {
            StartscreenData startscreenData = new StartscreenData(initData.getStartScreenHtmlLandscape(),
                    initData.getStartScreenHtmlPortrait());
            try {
                this.contentDownloader.downloadStartScreen(startscreenData);
            } catch (Exception exception) {
                Timber.e("downloadStartScreen: %s", exception);
            }
        }
    }
}
