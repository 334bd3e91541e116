/*
 * Fetches only the bare issue row for the given id, with no children and no deletion-flag filter.
 * The row is emitted if found. A missing row is reported through onError with a plain Throwable
 * naming the id, and the onComplete that follows is then ignored by RxJava.
 */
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
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        // Child lists are left unset, so the emitted issue carries only its own columns.
        Issue i = SQLite.select().from(Issue.class).where(Issue_Table.id.eq(issueId)).querySingle();

        if (i != null) {
            emitter.onNext(i);
        } else {
            Throwable throwable = new Throwable("getIssueModelOnlyWithKeys issueId " + issueId + " returns null");
            emitter.onError(throwable);
        }

        // notify no more elements.
        emitter.onComplete();
    }
}
