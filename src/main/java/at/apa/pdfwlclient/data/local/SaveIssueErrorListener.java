/*
 * Reports a failed save transaction from IssueSaver: it logs the failure and ends the Flowable
 * with the same Throwable, so no completion follows.
 */
package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import timber.log.Timber;
class SaveIssueErrorListener implements Transaction.Error {
    final IssueSaver parent;
    final FlowableEmitter emitter;

    SaveIssueErrorListener(IssueSaver parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onError(Transaction transaction, Throwable e) {
        Timber.e("onError saveIssueAsync");
        emitter.onError(e);
    }
}
