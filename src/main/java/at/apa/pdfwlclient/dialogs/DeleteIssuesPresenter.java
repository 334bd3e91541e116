/*
 * Presenter behind the issue deletion dialogs, with three flows: deleting chosen issues by marking
 * them and scheduling a background job, resetting all local issues and bookmarks, and trimming
 * stored issues to a configured count. The automatic flow chains IssueCountEmitter,
 * DeleteCountMapper and StopDownloadMapper into DeleteIssuesObserver. The reset flow runs
 * DeleteBookmarksConsumer, then IssueEntriesDeleter into DeleteIssuesSubscriber. Each subscription
 * is added to the inherited disposables.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.IssueLock;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;
public class DeleteIssuesPresenter extends BasePresenter<MessageView> {
    /**
     * Set after construction by DeleteIssuesPresenterInjector and read by the helper classes.
     */
    AppSettings preferences;
    FileStorage session;
    DownloadJob contentManager;
    final IssueRepository dataManager;
    private Disposable autoDeleteSubscription;
    private Disposable deleteSubscription;
    private Disposable resetSubscription;

    public DeleteIssuesPresenter(IssueRepository dataManager) {
        this.dataManager = dataManager;
    }

    public void deleteIssues(List<String> issueIds, boolean deleteEverything) {
        checkViewAttached();
        getView().showProgress();
        List<String> deletedIssueIds = new ArrayList();
        int countDeleted = 0;
        // An issue is skipped only when its lock row exists and reports locked; a missing lock
        // counts as unlocked. Example: ids A, B and C with only B locked mark A and C, schedule
        // one job for both, and show the done message.
        for (String issueId : issueIds) {
            IssueLock lock = this.dataManager.getBookmarkDao().getIssueLockSync(issueId);
            boolean isLocked = true;
            if (lock == null || !lock.isLocked()) {
                isLocked = false;
            }
            if (!isLocked) {
                this.dataManager.getIssueDatabase().updateIssueMarkedForDeletion(issueId, true);
                deletedIssueIds.add(issueId);
                countDeleted++;
            } else {
                Timber.d("deleteIssues: isLocked=true, skip: %s", issueId);
            }
        }
        if (!deletedIssueIds.isEmpty()) {
            DeleteIssuesJob.schedule(deletedIssueIds);
        }
        // countDeleted always equals the size of deletedIssueIds. Zero means every issue was
        // locked or the input was empty, and in that case no job was scheduled.
        if (countDeleted == 0) {
            getView().showError(R.string.dialog_delete_issue_none);
        } else if (deleteEverything) {
            getView().showError(R.string.dialog_delete_allissues_done);
        } else {
            getView().showError(R.string.dialog_delete_issue_done);
        }
        getView().reset();
    }

    public void resetIssues() {
        getView().showMessageWithFlag(R.string.dialog_reset, true);
        // Errors while deleting bookmarks are turned into completion, so they never reach a
        // subscriber.
        this.resetSubscription = this.dataManager.getBookmarks()
                .doOnNext(new DeleteBookmarksConsumer(this))
                .ignoreElements()
                .onErrorComplete()
                .subscribe();
        this.disposables.add(this.resetSubscription);
        this.deleteSubscription = (Disposable) this.dataManager.getIssueDatabase().getPartialLocalIssuesWithFirstPage()
                .subscribeOn(Schedulers.newThread())
                .flatMap(new IssueEntriesDeleter(this))
                .subscribeWith(new DeleteIssuesSubscriber(this));
        this.disposables.add(this.deleteSubscription);
    }

    public void deleteIssuesAutomatically() {
        Timber.d("deleteIssuesAutomatically");
        checkViewAttached();
        // A previous automatic run still in progress is disposed first, so two runs do not
        // overlap.
        IssueMenuController.dispose(this.autoDeleteSubscription);

        getView().showProgress();

        // Of the two subscribeOn calls, the one nearer the source decides that the emitter runs on
        // a new thread; results are delivered on the main thread.
        this.autoDeleteSubscription = (Disposable) Flowable.create(new IssueCountEmitter(this), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new DeleteCountMapper(this))
                .flatMap(new StopDownloadMapper(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation())
                .subscribeWith(new DeleteIssuesObserver(this));

        this.disposables.add(this.autoDeleteSubscription);
    }
}
