/*
 * Final step of the delete chain in DeleteIssuesJob: each issue that the database deletion emitted
 * has its files removed through the job's FileStorage, and a thrown exception ends the chain so
 * the job reschedules.
 */
package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Consumer;

class DeleteFileConsumer implements Consumer<Issue> {

    final DeleteIssuesJob parent;

    DeleteFileConsumer(DeleteIssuesJob parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Issue issue) throws Exception {
        deleteFromFileSystem(issue);
    }

    public void deleteFromFileSystem(Issue issue) throws Exception {
        Log.d("DeleteIssuesJob", "deleteIssues: deleteFromFileSystem " + issue.getId());
        parent.settings.deleteIssue(issue.getId());
    }

}
