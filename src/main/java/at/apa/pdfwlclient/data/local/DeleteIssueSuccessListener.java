/*
 * Completes IssueDeleter's Flowable once the async delete transaction has finished without error;
 * with the result listener, subscribers see the deleted Issue followed by completion.
 */
package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import timber.log.Timber;
class DeleteIssueSuccessListener implements Transaction.Success {
    final IssueDeleter parent;
    final FlowableEmitter emitter;

    DeleteIssueSuccessListener(IssueDeleter parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Transaction transaction) {
        Timber.d("onSuccess deleteIssue");
        emitter.onComplete();
    }
}
