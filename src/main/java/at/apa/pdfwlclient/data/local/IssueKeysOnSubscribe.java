package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueKeysOnSubscribe implements FlowableOnSubscribe<Issue> {

    final IssueModelDatabaseHelper databaseHelper;
    final String issueId;

    IssueKeysOnSubscribe(IssueModelDatabaseHelper dbHelper, String id) {
        this.databaseHelper = dbHelper;
        this.issueId = id;
    }

    @Override
    public void a(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Issue i = SQLite.a().a(Issue.class).a(Issue_Table.id.b(issueId)).e();

        if (i != null) {
            emitter.a(i);
        } else {
            Throwable throwable = new Throwable("getIssueModelOnlyWithKeys issueId " + issueId + " returns null");
            emitter.a(throwable);
        }

        // notify no more elements.
        emitter.a();
    }
}
