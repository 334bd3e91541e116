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

import io.reactivex.h_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes chosen issues, resets all issues and bookmarks, and trims stored issues down to the
 * configured maximum.
 */
public class DeleteIssuesPresenter extends BasePresenter<MessageView> {
    AppSettings preferences;
    FileStorage session;
    DownloadJob contentManager;
    final IssueRepository dataManager;
    private io.reactivex.b.c_2 autoDeleteSubscription;
    private io.reactivex.b.c_2 deleteSubscription;
    private io.reactivex.b.c_2 resetSubscription;

    public DeleteIssuesPresenter(IssueRepository dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Runs synchronously: locked issues are skipped, the rest are marked in the issue database and
     * passed to a single DeleteIssuesJob.
     */
    public void deleteIssues(List<String> issueIds, boolean deleteEverything) {
        checkViewAttached();
        getView().showProgress();
        List<String> deletedIssueIds = new ArrayList();
        int countDeleted = 0;
        for (String issueId : issueIds) {
            IssueLock lock = this.dataManager.getBookmarkDao().d(issueId);
            boolean isLocked = true;
            // A missing lock record counts as unlocked.
            if (lock == null || !lock.isLocked()) {
                isLocked = false;
            }
            if (!isLocked) {
                this.dataManager.getIssueDatabase().b(issueId, true);
                deletedIssueIds.add(issueId);
                countDeleted++;
            } else {
                d.a.a_2.b("deleteIssues: isLocked=true, skip: %s", issueId);
            }
        }
        // No job is scheduled when every issue was locked.
        if (!deletedIssueIds.isEmpty()) {
            DeleteIssuesJob.schedule(deletedIssueIds);
        }
        // The "none deleted" message takes priority over deleteEverything.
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
        this.resetSubscription = this.dataManager.getBookmarks()
                .b(new DeleteBookmarksConsumer(this))
                .i();
        this.disposables.a(this.resetSubscription);
        // Only this chain's termination hides the dialog, in DeleteIssuesSubscriber; the bookmark
        // chain above reports nothing.
        this.deleteSubscription = this.dataManager.getIssueDatabase().a()
                .b(io.reactivex.i.a_2.d())
                .b(new IssueEntriesDeleter(this))
                .c(new DeleteIssuesSubscriber(this));
        this.disposables.a(this.deleteSubscription);
    }

    public void deleteIssuesAutomatically() {
        d.a.a_2.b("deleteIssuesAutomatically");
        checkViewAttached();
        // Any earlier run is disposed first, so a repeated call does not leave the previous trim
        // running.
        IssueMenuController.dispose(this.autoDeleteSubscription);

        getView().showProgress();

        // Chain: count the excess issues, select that many, stop their downloads and delete them,
        // then report to DeleteIssuesObserver.
        this.autoDeleteSubscription = h_2.a(new IssueCountEmitter(this), io.reactivex.a_2.BUFFER)
                .b(io.reactivex.i.a_2.d())
                .b(new DeleteCountMapper(this))
                .b(new StopDownloadMapper(this))
                .b(io.reactivex.i.a_2.a())
                .a(io.reactivex.a.b.a_2.a())
                .c(io.reactivex.i.a_2.a())
                .c(new DeleteIssuesObserver(this));

        this.disposables.a(this.autoDeleteSubscription);
    }
}
