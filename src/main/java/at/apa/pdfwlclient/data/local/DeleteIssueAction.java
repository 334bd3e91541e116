/*
 * Per-model step of the delete transaction built by IssueDeleter: each queued Issue is removed
 * through its own delete(), and the DatabaseWrapper argument is not passed on.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
class DeleteIssueAction implements ProcessModelTransaction.ProcessModel<Issue> {
    final IssueDeleter parent;

    DeleteIssueAction(IssueDeleter parent) {
        this.parent = parent;
    }

    @Override
    public void processModel(Issue item, DatabaseWrapper databaseWrapper) {
        item.delete();
    }
}
