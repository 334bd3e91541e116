/*
 * Looks up one issue by id, but only if its deletion flag is false or unset. It attaches a single
 * sub-issue and a single page of that sub-issue as a preview, emits the issue and completes. If no
 * matching row exists, only onComplete is sent, so subscribers see an empty stream rather than an
 * error.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.Page_Table;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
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
    public void subscribe(FlowableEmitter<Issue> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        Issue i = SQLite.select().from(Issue.class)
                .where(Issue_Table.id.eq(issueId))
                .and(OperatorGroup.clause(Issue_Table.markedForDeletion.eq(false))
                        .or(Issue_Table.markedForDeletion.isNull()))
                .querySingle();

        if (i != null) {
            i.setSubIssueList(
                    SQLite.select().from(SubIssue.class)
                            .where(SubIssue_Table.owningIssueId.eq(issueId))
                            .limit(1)
                            .queryList());
            if (i.getSubIssueList().size() > 0) {
                // The page must belong both to this issue and to the one attached sub-issue.
                i.getSubIssueList().get(0).setPageList(
                        SQLite.select().from(Page.class)
                                .where(
                                        Page_Table.owningIssueId.eq(i.getId()),
                                        Page_Table.subIssue_id.eq(i.getSubIssueList().get(0).getId()))
                                .limit(1)
                                .queryList()
                );
            }
        }

        // An absent or deletion-marked issue produces no onNext and no error, just completion.
        if (i != null) {
            emitter.onNext(i);
        }

        // notify no more elements.
        emitter.onComplete();
    }
}
