/*
 * First step of the delete chain: looks up each issue key's lock synchronously in the bookmark
 * database and drops locked keys, so they get no stop event and are neither loaded nor deleted.
 */
package at.apa.pdfwlclient.data.job;

import at.apa.pdfwlclient.data.model.IssueLock;

import io.reactivex.functions.Predicate;

import timber.log.Timber;
// lets only issues pass that are not locked
class IssueUnlockedPredicate implements Predicate<String> {

    final DeleteIssuesJob job;

    IssueUnlockedPredicate(DeleteIssuesJob job) {
        this.job = job;
    }

    @Override
    public boolean test(String issueKey) throws Exception {
        IssueLock locked = job.repository.getBookmarkDao().getIssueLockSync(issueKey);
        // A missing lock record counts as unlocked, so the key passes.
        if (locked != null && locked.isLocked()) {
            Timber.d("deleteIssues: isLocked=true, skip: %s", issueKey);
            return false;
        }
        return true;
    }

}
