/*
 * Presenter for the PDF reader. It connects the view to the download progress bus, the page-ready
 * bus, the issue event bus and the issue database. Every stream is subscribed on the io scheduler
 * and observed on the Android main thread, so view calls happen on the main thread. Each
 * subscription is stored in the inherited disposables collection. The ad, issue and page-ready
 * fields hold the current subscription of each kind, and that subscription is disposed before it
 * is replaced. Issues pass through registerAdUnits before the view shows them.
 */
package at.apa.pdfwlclient.pdfreader;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import at.apa.pdfwlclient.ads.AdFrameworkManager;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.issue.Chapter;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class PdfReaderPresenter extends BasePresenter<PdfReaderView> {

    private IssueRepository issueRepository;
    private AppConfig appConfig;
    private AppSettings appSettings;
    private IssueModelDatabaseHelper issueDatabase;
    private AdFrameworkManager adManager;
    private IssueEventBus issueEventBus;
    private PageReadyBus pageReadyBus;
    private ProgressBus progressBus;
    private IssueMenuController issueMenuController;

    private Disposable adDisposable, issueDisposable, pageReadyDisposable;
    Disposable issueBusDisposable;

    public PdfReaderPresenter(IssueRepository issueRepository, AppConfig appConfig, AppSettings appSettings, IssueModelDatabaseHelper issueDatabase, AdFrameworkManager adManager, ProgressBus progressBus, PageReadyBus pageReadyBus, IssueEventBus issueEventBus, IssueMenuController issueMenuController) {
        super();
        this.issueRepository = issueRepository;
        this.appConfig = appConfig;
        this.appSettings = appSettings;
        this.issueDatabase = issueDatabase;
        this.adManager = adManager;
        this.progressBus = progressBus;
        this.pageReadyBus = pageReadyBus;
        this.issueEventBus = issueEventBus;
        this.issueMenuController = issueMenuController;
    }

    /**
     * Only one ad progress subscription is kept; calling again for another ad id ends the previous
     * one, so progress is reported for the newest id only.
     */
    public void loadAdContent(String adId) {
        IssueMenuController.dispose(adDisposable);

        adDisposable = progressBus.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AdUnitObserver(this, adId));

        disposables.add(adDisposable);
    }

    public void subscribeToPageReady() {
        IssueMenuController.dispose(pageReadyDisposable);

        // Page-ready events are sent to PageReadyObserver, which asks the view to show the ad unit
        // for the reported page id.
        pageReadyDisposable = pageReadyBus.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PageReadyObserver(this));

        disposables.add(pageReadyDisposable);
    }

    /**
     * Issues not kept in storage are read once from the database; the others arrive on the issue
     * event bus, where IssueBusObserver ends the subscription after the first issue. In both paths
     * the doOnNext consumer registers the ad units before the observer shows the issue.
     */
    public void loadIssue(String issueId, Bundle arguments, boolean isTemporaryNotStored) {
        getView().showLoading();

        if (isTemporaryNotStored) {
            IssueMenuController.dispose(issueDisposable);
            issueDisposable = issueDatabase.getFullIssueById(issueId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new IssueLoadConsumer(this))
                    .subscribeWith(new IssueLoadObserver(this, arguments));
            disposables.add(issueDisposable);

        } else {
            IssueMenuController.dispose(issueBusDisposable);
            issueBusDisposable = issueEventBus.getEventStream()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new IssueBusConsumer(this))
                    .subscribeWith(new IssueBusObserver(this, arguments));
            disposables.add(issueBusDisposable);
        }
    }

    /**
     * Nothing is registered when the ad chapter title format is empty. Otherwise each chapter gets
     * a key built from its title, the issue and 0. Only keys for which addAdUnit returns true are
     * loaded.
     */
    void registerAdUnits(Issue issue) {
        String adChapterTitleFormat = appConfig.getAdChapterTitleFormat();
        if (!TextUtils.isEmpty(adChapterTitleFormat)) {
            for (Chapter chapter : issue.getDbChapterList()) {
                String adUnitId = adManager.buildAdKey(chapter.getTitle(), issue, 0);
                if (adManager.addAdUnit(adUnitId, getView().getViewContext())) {
                    Timber.d("### adUnit added : " + adUnitId);
                    adManager.loadAdUnit(adUnitId);
                }
            }
            Timber.d("### all adUnits in HashMap: " + adManager.describePresenters());
        }
    }

    public void clearAdUnits() {
        adManager.release();
    }

    /**
     * The menu controller may return null, in which case nothing is added to the disposables.
     */
    public void loadMenuItem(Resources resources, MenuItem item, String issueId) {
        Disposable disposable = issueMenuController.toggleIssueVisibility(resources, item, issueId);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void loadMenuItemImage(MenuItem item, String issueId) {
        Disposable disposable = issueMenuController.subscribeActiveState(item, issueId, appSettings.isAdmin());
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

}
