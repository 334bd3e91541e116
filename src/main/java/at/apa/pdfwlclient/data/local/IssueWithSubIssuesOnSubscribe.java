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
    public void a(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Issue currentIssue =
                SQLite.a().a(Issue.class)
                        .a(Issue_Table.id.a(issueId))
                        .e();

        if (currentIssue == null) {
            emitter.a(databaseHelper.new NoIssueInDatabaseException("Issue not found in db"));
        } else {
            currentIssue.setSubIssueList(SQLite.a().a(SubIssue.class)
                    .a(SubIssue_Table.owningIssueId.b(currentIssue.getId()))
                    .d());

            if (currentIssue.getSubIssueList().size() > 0) {
                for (SubIssue subIssue : currentIssue.getSubIssueList()) {
                    databaseHelper.loadSubIssueChildren(subIssue, currentIssue.getId());
                }
            }

            emitter.a(currentIssue);
        }

        // notify no more elements.
        emitter.a();
    }
}
