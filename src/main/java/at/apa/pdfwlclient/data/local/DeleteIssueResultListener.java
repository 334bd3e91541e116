/*
 * Called by DBFlow after each Issue in IssueDeleter's transaction has been processed. It logs the
 * id and emits the deleted Issue, so one delete gives one onNext before the success listener
 * completes.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.FlowableEmitter;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import timber.log.Timber;
class DeleteIssueResultListener implements ProcessModelTransaction.OnModelProcessListener<Issue> {
    final IssueDeleter parent;
    final FlowableEmitter emitter;

    DeleteIssueResultListener(IssueDeleter parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onModelProcessed(long current, long total, Issue item) {
        Timber.d("deleteIssue: %s", item.getId());
        emitter.onNext(item);
    }
}
