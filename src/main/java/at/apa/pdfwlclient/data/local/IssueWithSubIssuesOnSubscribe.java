/*
 * Loads one issue by id with all of its sub-issues. Each sub-issue's children are filled in by
 * IssueModelDatabaseHelper.loadSubIssueChildren, and the issue is then emitted before completion.
 * No deletion-flag filter is applied. A missing issue ends the stream with
 * NoIssueInDatabaseException through onError.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueWithSubIssuesOnSubscribe implements FlowableOnSubscribe<Issue> {

    final IssueModelDatabaseHelper databaseHelper;
    final String issueId;

    IssueWithSubIssuesOnSubscribe(IssueModelDatabaseHelper helper, String id) {
        this.databaseHelper = helper;
        this.issueId = id;
    }

    @Override
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        Issue currentIssue =
                SQLite.select().from(Issue.class)
                        .where(Issue_Table.id.is(issueId))
                        .querySingle();

        if (currentIssue == null) {
            // Creating the exception needs the helper instance because it is an inner class. The
            // onComplete below is ignored after this onError.
            emitter.onError(databaseHelper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            currentIssue.setSubIssueList(SQLite.select().from(SubIssue.class)
                    .where(SubIssue_Table.owningIssueId.eq(currentIssue.getId()))
                    .queryList());

            if (currentIssue.getSubIssueList().size() > 0) {
                for (SubIssue subIssue : currentIssue.getSubIssueList()) {
                    // Child loading is delegated per sub-issue, and the owning issue id is passed
                    // along with each one.
                    databaseHelper.loadSubIssueChildren(subIssue, currentIssue.getId());
                }
            }

            emitter.onNext(currentIssue);
        }

        // notify no more elements.
        emitter.onComplete();
    }
}
