/*
 * Drives the JPG reader view by subscribing to page download progress and to an issue source,
 * either the database or the issue event bus. Work runs on an IO thread and results reach this
 * package's observers on the main thread; the observers write the loaded issue back into the issue
 * field and call the view. Every subscription is added to the inherited disposables container so
 * it can be disposed together with the others. Only loadPages creates that container when it is
 * missing or disposed, so the other methods expect it to exist already.
 */
package at.apa.pdfwlclient.ui.jpgreader;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.IssueEventBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
public class ReaderPresenter extends BasePresenter<JPGViewerView> {
    private final IssueRepository repository;
    private Disposable issueDisposable, pageDisposable;
    /**
     * Package-private so IssueBusObserver can end its own subscription once the first issue
     * arrives.
     */
    Disposable busDisposable;
    private IssueModelDatabaseHelper databaseHelper;
    private IssueEventBus issueBus;
    private ProgressBus pageSource;
    private IssueMenuController fileUtils;
    private AppSettings settings;

    /**
     * Last issue delivered by either loading observer, written from those observers on the main
     * thread.
     */
    Issue issue;

    public ReaderPresenter(IssueRepository repository, ProgressBus pageSource, IssueEventBus issueBus,
                           IssueModelDatabaseHelper databaseHelper, IssueMenuController fileUtils,
                           AppSettings settings) {
        this.repository = repository;
        this.databaseHelper = databaseHelper;
        this.issueBus = issueBus;
        this.pageSource = pageSource;
        this.fileUtils = fileUtils;
        this.settings = settings;
    }

    public void loadPages(String fileName) {
        // A new disposables container is started only when there is none or the previous one
        // has been disposed, so subscriptions already added to it stay reachable.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }

        // Any earlier progress subscription is ended first, so only one PageDataObserver reports
        // progress, and it reports for the latest file name.
        IssueMenuController.dispose(pageDisposable);
        pageDisposable = pageSource.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PageDataObserver(this, fileName));

        disposables.add(pageDisposable);
    }

    public void loadIssue(String issueId, Bundle bundle, boolean loadFromDB) {
        // The loading state is shown before subscribing; the observers hide it on completion or
        // error.
        getView().showLoading();

        // either read the issue from the database or wait for it on the issue bus
        if (loadFromDB) {
            // Each branch ends the previous subscription of the same kind before starting a new
            // one, so repeated calls do not stack observers.
            IssueMenuController.dispose(issueDisposable);
            issueDisposable = databaseHelper.getFullIssueObservableById(issueId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new IssueLoadObserver(this, bundle));

            disposables.add(issueDisposable);
        } else {
            IssueMenuController.dispose(busDisposable);
            busDisposable = issueBus.getEventStream()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new IssueBusObserver(this, bundle));

            disposables.add(busDisposable);
        }
    }

    public void cancelBusLoad() {
        // CompositeDisposable.remove also disposes the subscription when it is in the container,
        // which ends the wait on the bus; the busDisposable field keeps its reference.
        if (busDisposable != null)
            disposables.remove(busDisposable);
    }

    public void handleMenuItem(Resources resources, MenuItem item, String issueId) {
        Disposable disposable = fileUtils.toggleIssueVisibility(resources, item, issueId);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public void handleMenuAction(MenuItem item, String id) {
        Disposable disposable = fileUtils.subscribeActiveState(item, id, settings.isAdmin());
        if (disposable != null) {
            disposables.add(disposable);
        }
    }
}
