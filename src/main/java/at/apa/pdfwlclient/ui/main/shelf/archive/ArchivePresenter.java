/*
 * Drives the archive shelf: it loads the issues for a date range, copies the readable flags from
 * the local database, starts lock checks for admins, and hands the finished list to the view on
 * the main thread. The zipper, mapper and observer classes in this package each hold a reference
 * back to the presenter and read its package-visible fields, which makes those fields the shared
 * state of a load. Each subscription is kept in a field so a repeated call can end the old one,
 * and it is also added to the inherited disposables collection.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.events.MessageBus;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.IssueMenuController;
import at.apa.pdfwlclient.util.shelf.ShelfDateHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
public class ArchivePresenter extends BasePresenter<ArchiveView> {

    final IssueRepository issueRepository;

    AppSettings settings;

    DateFormatHelper dateFormatter;

    /**
     * Lock-check subscriptions keyed by issue id; IssueActiveMapper ends the old subscription for
     * an id before storing a new one.
     */
    Map<String, Disposable> activeIssueDisposables = new HashMap<>();

    private Disposable issuesDisposable;

    private ShelfDateHelper subscriptionManager;

    private IssueModelDatabaseHelper issueDatabase;

    private ProgressBus progressBus;

    private Disposable progressDisposable;

    private Disposable messageDisposable;

    MessageBus messageBus;

    public ArchivePresenter(IssueRepository issueRepository, AppSettings settings, ShelfDateHelper shelfDateHelper, DateFormatHelper dateFormatHelper, IssueModelDatabaseHelper issueDatabase, ProgressBus progressBus, MessageBus messageBus) {
        this.issueRepository = issueRepository;
        this.settings = settings;
        this.subscriptionManager = shelfDateHelper;
        this.dateFormatter = dateFormatHelper;
        this.issueDatabase = issueDatabase;
        this.progressBus = progressBus;
        this.messageBus = messageBus;
    }

    /**
     * Gets a list of available issues from the backend, enriches them with read status from the local database
     * and fetches the active status from the server
     */
    public void loadIssues(Date[] dateTimeRange, boolean replaceExisting) {
        getView().showProgress();
        Flowable<List<Issue>> availableList = issueDatabase
                .getPartialLocalIssuesWithFirstPage()
                .subscribeOn(Schedulers.newThread());
        Flowable<AvailableIssuesData> availableMutations = issueRepository.getAvailableIssues(dateTimeRange);
        // Ends the previous load before the field is overwritten, so an older request cannot
        // deliver a stale list after a newer one.
        IssueMenuController.dispose(issuesDisposable);
        // zip pairs the server result with the local issues, and flatMapIterable splits the merged
        // list into single issues. flatMap passes each issue through the lock check and toList
        // gathers them again, so the observer gets one list, and only after the zipped stream
        // completes.
        issuesDisposable = Flowable
                .zip(availableMutations, availableList, new ShelfIssuesZipper(this))
                .flatMapIterable(new ListToIterableMapper(this))
                .flatMap(new IssueActiveMapper(this))
                .toList()
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AvailableMutationsObserver(this, dateTimeRange, replaceExisting));
        disposables.add(issuesDisposable);
    }

    public void observeProgress() {
        IssueMenuController.dispose(progressDisposable);
        progressDisposable = progressBus
                .getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressBusObserver(this));
        disposables.add(progressDisposable);
    }

    public void observeMessages() {
        IssueMenuController.dispose(messageDisposable);
        messageDisposable = messageBus.getMessageEvents()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MessageBusObserver(this));
        disposables.add(messageDisposable);
    }

    /**
     * Copies the readable flag of the locally stored issues onto the matching fetched issues
     */
    List<ShelfIssue> mergeReadableFlags(List<ShelfIssue> shelfIssues, List<Issue> storedIssues) {
        // Nested scan over both lists: for each fetched issue, the first stored issue with the
        // same id supplies the flag, and fetched issues with no stored match keep their own value.
        // Stored ids must be non-null, because equals is called on them.
        for (ShelfIssue shelfIssue : shelfIssues) {
            for (Issue storedIssue : storedIssues) {
                if (storedIssue.getId().equals(shelfIssue.getIssueId())) {
                    shelfIssue.setReadable(storedIssue.isReadable());
                    break;
                }
            }
        }
        // Returns the same list it was given, changed in place, which the zipper uses as its
        // result.
        return shelfIssues;
    }
}
