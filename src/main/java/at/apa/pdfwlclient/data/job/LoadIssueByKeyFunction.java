/*
 * flatMap step of the delete chain after the 200 ms delay: each unlocked key becomes the Flowable
 * of issues the issue database returns for it, and each issue emitted goes on to
 * DeleteFromDbFunction; if none is emitted, nothing is deleted for that key.
 */
package at.apa.pdfwlclient.data.job;

import android.util.Log;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

class LoadIssueByKeyFunction implements Function<String, Flowable<Issue>> {

    final DeleteIssuesJob job;

    LoadIssueByKeyFunction(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public Flowable<Issue> apply(String issueKey) throws Exception {
        return loadIssueByKey(issueKey);
    }

    public Flowable<Issue> loadIssueByKey(String issueKey) throws Exception {
        Log.d("DeleteIssuesJob", "deleteIssues: getIssueModelOnlyWithKeys " + issueKey);
        return job.repository.getIssueDatabase().getIssueByKeys(issueKey);
    }

}
