package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Page_Table;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueByIdOnSubscribe implements FlowableOnSubscribe<Issue> {

    final IssueModelDatabaseHelper databaseHelper;
    final String issueId;

    IssueByIdOnSubscribe(IssueModelDatabaseHelper helper, String id) {
        this.databaseHelper = helper;
        this.issueId = id;
    }

    @Override
    public void a(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        Issue i = SQLite.a().a(Issue.class)
                .a(Issue_Table.id.b(issueId))
                .a(Issue_Table.markedForDeletion.b(false))
                .b(Issue_Table.markedForDeletion.d())
                .e();

        if (i != null) {
            i.setSubIssueList(
                    SQLite.a().a(SubIssue.class)
                            .a(SubIssue_Table.owningIssueId.b(issueId))
                            .a(1)
                            .d());
            if (i.getSubIssueList().size() > 0) {
                i.getSubIssueList().get(0).setPageList(
                        SQLite.a().a(Page.class)
                                .a(
                                        Page_Table.owningIssueId.b(i.getId()),
                                        Page_Table.subIssue_id.b(i.getSubIssueList().get(0).getId()))
                                .a(1)
                                .d()
                );
            }
        }

        if (i != null) {
            emitter.a(i);
        }

        // notify no more elements.
        emitter.a();
    }
}
