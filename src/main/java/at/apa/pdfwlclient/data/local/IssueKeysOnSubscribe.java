package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;

import com.raizlabs.android.dbflow.e.a.w;

import io.reactivex.i_2;
import io.reactivex.j_2;

class IssueKeysOnSubscribe implements j_2<Issue> {

    final IssueModelDatabaseHelper databaseHelper;
    final String issueId;

    IssueKeysOnSubscribe(IssueModelDatabaseHelper dbHelper, String id) {
        this.databaseHelper = dbHelper;
        this.issueId = id;
    }

    @Override
    public void a(i_2<Issue> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Issue i = w.a().a(Issue.class).a(Issue_Table.id.b(issueId)).e();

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
