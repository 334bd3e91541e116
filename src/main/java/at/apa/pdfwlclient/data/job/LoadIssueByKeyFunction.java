package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.c.g;
import io.reactivex.h_2;

/**
 * Turns each key that passed the lock filter and the download stop into the stored Issue, so the
 * later steps work on the full model.
 */
class LoadIssueByKeyFunction implements g<String, h_2<Issue>> {

    final DeleteIssuesJob job;

    LoadIssueByKeyFunction(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public h_2<Issue> apply(String issueKey) throws Exception {
        return loadIssueByKey(issueKey);
    }

    public h_2<Issue> loadIssueByKey(String issueKey) throws Exception {
        Log.d("DeleteIssuesJob", "deleteIssues: getIssueModelOnlyWithKeys " + issueKey);
        return job.repository.getIssueDatabase().getIssueByKeys(issueKey);
    }

}
