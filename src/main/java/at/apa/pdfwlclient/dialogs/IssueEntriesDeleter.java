/*
 * Reset step that drops the lock of every issue in a received list and marks each issue for
 * deletion. It then schedules one deletion job for the whole batch and passes the ids on as a
 * single list.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import timber.log.Timber;
class IssueEntriesDeleter implements Function {
    final DeleteIssuesPresenter presenter;

    IssueEntriesDeleter(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object object) throws Exception {
        return deleteIssueEntries((List<Issue>) object);
    }

    public Flowable<List<String>> deleteIssueEntries(List<Issue> issues) throws Exception {
        List<String> issueIds = new ArrayList<>();
        for (Issue issue : issues) {
            String issueId = issue.getId();
            issueIds.add(issueId);
            // The lock is removed here rather than checked, unlike deleteIssues in the presenter,
            // so locked issues are deleted too.
            this.presenter.dataManager.getBookmarkDao().deleteIssueLock(issueId);
            this.presenter.dataManager.getIssueDatabase().updateIssueMarkedForDeletion(issueId, true);
        }
        // An empty list schedules no job but still emits an empty list downstream.
        if (!issueIds.isEmpty()) {
            DeleteIssuesJob.schedule(issueIds);
        }
        Timber.d("deleting issues %s", issueIds);
        return Flowable.<List<String>>just(issueIds);
    }
}
