/*
 * Completes IssueSaver's Flowable once the async save transaction has finished without error,
 * after the result listener has emitted the saved Issue.
 */
package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import timber.log.Timber;
class SaveIssueSuccessListener implements Transaction.Success {
    final IssueSaver parent;
    final FlowableEmitter emitter;

    SaveIssueSuccessListener(IssueSaver parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Transaction transaction) {
        Timber.d("onSuccess saveIssueAsync");
        emitter.onComplete();
    }
}
