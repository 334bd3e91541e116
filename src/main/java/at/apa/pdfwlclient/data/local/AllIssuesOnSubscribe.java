/*
 * Loads every issue whose deletion flag is false or unset from the local DBFlow database and emits
 * them as one list before completing. Each issue gets a light preview tree rather than its full
 * content: a single sub-issue and, under that sub-issue, a single page. Nothing is emitted when
 * the subscriber has already cancelled.
 */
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
    public void subscribe(FlowableEmitter<List<Issue>> emitter) throws Exception {
        // A cancelled subscriber gets neither a list nor a completion signal.
        if (emitter.isCancelled()) {
            return;
        }

        // The second clause is needed because in SQL a NULL flag never equals false, so rows whose
        // flag was never set would otherwise be dropped.
        List<Issue> currentIssueList =
                SQLite.select().from(Issue.class)
                        .where(Issue_Table.markedForDeletion.eq(false))
                        .or(Issue_Table.markedForDeletion.isNull())
                        .queryList();

        if (currentIssueList.size() > 0) {
            for (Issue issue : currentIssueList) {
                // limit(1) with no ordering attaches one sub-issue per issue and not necessarily a
                // particular one, which keeps the list query cheap.
                issue.setSubIssueList(
                        SQLite.select().from(SubIssue.class)
                                .where(SubIssue_Table.owningIssueId.eq(issue.getId()))
                                .limit(1)
                                .queryList());
                if (issue.getSubIssueList().size() > 0) {
                    // The page must match both the issue id and the attached sub-issue's id, so a
                    // page belonging to another sub-issue of the same issue is never picked.
                    issue.getSubIssueList().get(0).setPageList(
                            SQLite.select().from(Page.class)
                                    .where(
                                            Page_Table.owningIssueId.eq(issue.getId()),
                                            Page_Table.subIssue_id.eq(issue.getSubIssueList().get(0).getId()))
                                    .limit(1)
                                    .queryList()
                    );
                }
            }
        }

        // The list is emitted even when empty, so the subscriber always receives exactly one value
        // before completion.
        emitter.onNext(currentIssueList);

        // notify no more elements.
        emitter.onComplete();
    }
}
