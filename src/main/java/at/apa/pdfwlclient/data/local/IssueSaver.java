package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.config.FlowManager;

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
        // A subscriber that cancelled first causes no transaction.
        if (emitter.isCancelled())
            return;

        // The issue is passed as a one-element array. SaveIssueResultListener emits it,
        // SaveIssueSuccessListener completes, and SaveIssueErrorListener forwards the failure.
        FlowManager.c(Placeholder.class).a(
                new com.raizlabs.android.dbflow.structure.b.a.g(new SaveIssueAction(this)).a(
                        new SaveIssueResultListener(this, emitter)).a(new Issue[]{issue}).a()).
                a(new SaveIssueErrorListener(this, emitter)).
                a(new SaveIssueSuccessListener(this, emitter)).
                a().b();
    }
}
