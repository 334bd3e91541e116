/*
 * flatMap step of the delete chain: each loaded issue becomes the Flowable returned by the issue
 * database's deleteIssue, and only issues that Flowable emits move on to DeleteFileConsumer for
 * file removal.
 */
package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

class DeleteFromDbFunction implements Function<Issue, Flowable<Issue>> {

    final DeleteIssuesJob job;

    DeleteFromDbFunction(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public Flowable<Issue> apply(Issue issue) throws Exception {
        return deleteFromDb(issue);
    }

    public Flowable<Issue> deleteFromDb(Issue issue) throws Exception {
        Log.d("DeleteIssuesJob", "deleteIssues: deleteFromDb " + issue.getId());
        return job.repository.getIssueDatabase().deleteIssue(issue);
    }

}
