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

import java.util.List;

class AllIssuesOnSubscribe implements FlowableOnSubscribe<List<Issue>> {

    final IssueModelDatabaseHelper databaseHelper;

    AllIssuesOnSubscribe(IssueModelDatabaseHelper helper) {
        this.databaseHelper = helper;
    }

    @Override
    public void a(FlowableEmitter<List<Issue>> emitter) throws Exception {
        if (emitter.b()) {
            return;
        }

        List<Issue> currentIssueList =
                SQLite.a().a(Issue.class)
                        .a(Issue_Table.markedForDeletion.b(false))
                        .b(Issue_Table.markedForDeletion.d())
                        .d();

        if (currentIssueList.size() > 0) {
            for (Issue issue : currentIssueList) {
                issue.setSubIssueList(
                        SQLite.a().a(SubIssue.class)
                                .a(SubIssue_Table.owningIssueId.b(issue.getId()))
                                .a(1)
                                .d());
                if (issue.getSubIssueList().size() > 0) {
                    issue.getSubIssueList().get(0).setPageList(
                            SQLite.a().a(Page.class)
                                    .a(
                                            Page_Table.owningIssueId.b(issue.getId()),
                                            Page_Table.subIssue_id.b(issue.getSubIssueList().get(0).getId()))
                                    .a(1)
                                    .d()
                    );
                }
            }
        }

        emitter.a(currentIssueList);

        // notify no more elements.
        emitter.a();
    }
}
