/*
 * Drives the my-issues screen. It loads locally stored issues off the main thread, turns each into
 * a ShelfIssue with lock and active state, sorts them newest first and shows them, and separately
 * relays download progress to the view. Each running load, progress stream and per-issue active
 * check is held in a field or in the issueSubscriptions map. A repeat call hands the earlier one
 * to IssueMenuController.dispose first, and each is also added to the inherited disposables.
 * loadLocalIssues needs an attached view, and toggleLock persists lock changes through the
 * bookmark DAO.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class MyIssuesPresenter extends BasePresenter<MyIssuesView> {

    IssueRepository dataManager;
    AppSettings settings;
    ProgressBus progressBus;

    private Disposable loadSubscription;
    private Disposable progressSubscription;
    /**
     * Keyed by issue id, it holds the latest active-state check for each issue, so a reload
     * replaces checks rather than stacking them.
     */
    private Map<String, Disposable> issueSubscriptions = new HashMap<>();

    public MyIssuesPresenter(IssueRepository dataManager, IssueModelDatabaseHelper issueModelDatabaseHelper,
                             AppSettings settings, ProgressBus progressBus) {
        this.dataManager = dataManager;
        this.settings = settings;
        this.progressBus = progressBus;
    }

    public void loadLocalIssues() {
        Timber.d("loadLocalIssues");

        // Requires an attached view, because showProgress is called on it straight away.
        checkViewAttached();
        getView().showProgress();

        IssueMenuController.dispose(loadSubscription);
        // Database rows go through ToShelfIssuesFunction (convert and sort) on an io thread, and
        // LoadIssuesSubscriber receives the list on the main thread. The cast holds because
        // subscribeWith returns the DisposableSubscriber passed in.
        loadSubscription = (Disposable) dataManager.getIssueDatabase().getPartialLocalIssuesWithFirstPage()
                .flatMap(new ToShelfIssuesFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new LoadIssuesSubscriber(this));

        disposables.add(loadSubscription);
    }

    public void subscribeProgress() {
        IssueMenuController.dispose(progressSubscription);
        // Each ProgressEvent reaches ProgressSubscriber on the main thread.
        progressSubscription = progressBus.getObservable()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ProgressSubscriber(this));

        disposables.add(progressSubscription);
    }

    /**
     * Runs inside the flatMap of loadLocalIssues, so its synchronous database and DAO queries run
     * on the io thread. Each Issue must have at least one sub-issue: get(0) on an empty list
     * throws, which fails the load and reaches LoadIssuesSubscriber.onError.
     */
    public List<ShelfIssue> toShelfIssues(List<Issue> issues) {
        List<ShelfIssue> listShelf = new ArrayList<>();

        for (Issue iss : issues) {
            // The mutation name, shortcut, thumbnail and date all come from this first sub-issue.
            SubIssue subIss = iss.getSubIssueList().get(0);

            ShelfIssue shelfIss = new ShelfIssue();
            shelfIss.setBytesOfAllZips(iss.getBytesOfAllZips());
            shelfIss.setIssueId(iss.getId());
            shelfIss.setMutationName(subIss.getMutationName());
            shelfIss.setMutationShortcut(subIss.getMutationShortcut());
            shelfIss.setThumbnailUrl(subIss.getThumbnailUrl());
            shelfIss.setReadable(true);
            shelfIss.setAlreadyPurchased(true);
            shelfIss.setBanderoleUrl(iss.getBanderoleUrl());

            // One count query runs per issue. A count of 2 sets the flag true, and a count of 1
            // sets it false.
            if (this.dataManager.getIssueDatabase().getCountOfSubIssuesForIssue(iss.getId()) > 1)
                shelfIss.setHasMoreThanOneSubmutation(true);
            else
                shelfIss.setHasMoreThanOneSubmutation(false);

            Timber.d("shelfIssue.isHasSubMutations(): %s", shelfIss.hasMoreThanOneSubmutation());

            shelfIss.setDate(subIss.getIssueDate());

            // A locked record sets locked to true and no record sets it to false. A record with
            // locked false leaves the flag at ShelfIssue's own default.
            IssueLock issueLock = this.dataManager.getBookmarkDao().getIssueLockSync(shelfIss.getIssueId());
            if (issueLock != null) {
                if (issueLock.isLocked()) {
                    shelfIss.setLocked(true);
                }
            } else {
                shelfIss.setLocked(false);
            }

            // Determine the issue's active state asynchronously when enabled
            if (settings.isAdmin()) {
                if (issueSubscriptions.containsKey(shelfIss.getIssueId()))
                    IssueMenuController.dispose(this.issueSubscriptions.get(shelfIss.getIssueId()));

                Disposable issueSubscription = this.dataManager.checkIssueLocked(shelfIss.getIssueId())
                        .subscribeWith(new IssueActiveSubscriber(this, shelfIss));

                this.issueSubscriptions.put(shelfIss.getIssueId(), issueSubscription);
                disposables.add(issueSubscription);
            } else {
                shelfIss.setActive(true);
            }
            listShelf.add(shelfIss);
        }

        return listShelf;
    }

    /**
     * Unlocking deletes the lock record instead of saving locked false, so a later load finds no
     * record and reads the issue as unlocked.
     */
    public void toggleLock(ShelfIssue shelfIssue){
        if (shelfIssue.isLocked()) {
            this.dataManager.getBookmarkDao().deleteIssueLock(shelfIssue.getIssueId());
            shelfIssue.setLocked(false);
        } else {
            IssueLock l = new IssueLock();
            l.setIssueId(shelfIssue.getIssueId());
            l.setLocked(true);
            this.dataManager.getBookmarkDao().saveIssueLock(l);
            shelfIssue.setLocked(true);
        }
    }

}
