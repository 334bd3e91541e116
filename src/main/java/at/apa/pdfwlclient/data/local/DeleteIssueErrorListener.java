/*
 * Forwards a failure of IssueDeleter's async transaction to the Flowable, ending the stream with
 * the same Throwable so subscribers see the database error unchanged.
 */
package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
class DeleteIssueErrorListener implements Transaction.Error {
    final IssueDeleter parent;
    final FlowableEmitter emitter;

    DeleteIssueErrorListener(IssueDeleter parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onError(Transaction transaction, Throwable throwable) {
        emitter.onError(throwable);
    }
}
