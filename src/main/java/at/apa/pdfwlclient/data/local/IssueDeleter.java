/*
 * Deletes one Issue from the DBFlow database when its Flowable is subscribed. It builds an async
 * ProcessModelTransaction with DeleteIssueAction as the model step, plus three listeners that
 * share the emitter. The process listener emits the deleted Issue, the error listener fails the
 * stream, and the success listener completes it.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueDeleter implements FlowableOnSubscribe<Issue> {
    final IssueModelDatabaseHelper helper;
    final Issue issue;

    IssueDeleter(IssueModelDatabaseHelper helper, Issue issue) {
        this.helper = helper;
        this.issue = issue;
    }

    @Override
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled())
            return;
        // The transaction runs asynchronously, so subscribe returns before the delete happens and
        // all signals come from the listeners.
        FlowManager.getDatabase(Placeholder.class).beginTransactionAsync(
                new ProcessModelTransaction.Builder<>(new DeleteIssueAction(this)).
                        processListener(new DeleteIssueResultListener(this, emitter)).
                        add(issue).build()).
                error(new DeleteIssueErrorListener(this, emitter)).
                success(new DeleteIssueSuccessListener(this, emitter)).
                build().execute();
    }
}
