/*
 * Saves one Issue to the DBFlow database when its Flowable is subscribed. It uses an async
 * ProcessModelTransaction with SaveIssueAction as the model step. SaveIssueResultListener emits
 * the saved Issue, SaveIssueErrorListener fails the stream, and SaveIssueSuccessListener completes
 * it, all through the same emitter.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueSaver implements FlowableOnSubscribe<Issue> {
    final IssueModelDatabaseHelper helper;
    final Issue issue;

    IssueSaver(IssueModelDatabaseHelper helper, Issue issue) {
        this.helper = helper;
        this.issue = issue;
    }

    @Override
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled())
            return;

        // addAll with a one-element array queues exactly this issue, so a successful save emits
        // one item and then completes; the call returns before the save runs.
        FlowManager.getDatabase(Placeholder.class).beginTransactionAsync(
                new ProcessModelTransaction.Builder<>(new SaveIssueAction(this)).processListener(
                        new SaveIssueResultListener(this, emitter)).addAll(new Issue[]{issue}).build()).
                error(new SaveIssueErrorListener(this, emitter)).
                success(new SaveIssueSuccessListener(this, emitter)).
                build().execute();
    }
}
