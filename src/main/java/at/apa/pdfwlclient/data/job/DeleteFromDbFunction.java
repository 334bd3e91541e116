package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.c.g;
import io.reactivex.h_2;

/**
 * Deletes the loaded issue from the issue database and passes on what deleteIssue emits, which the
 * file delete then receives.
 */
class DeleteFromDbFunction implements g<Issue, h_2<Issue>> {

    final DeleteIssuesJob job;

    DeleteFromDbFunction(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public h_2<Issue> apply(Issue issue) throws Exception {
        return deleteFromDb(issue);
    }

    public h_2<Issue> deleteFromDb(Issue issue) throws Exception {
        Log.d("DeleteIssuesJob", "deleteIssues: deleteFromDb " + issue.getId());
        return job.repository.getIssueDatabase().deleteIssue(issue);
    }

}
