/*
 * Per-model step of IssueSaver's transaction: each queued Issue is stored through its own save(),
 * and the DatabaseWrapper argument is not passed on.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
class SaveIssueAction implements ProcessModelTransaction.ProcessModel<Issue> {
    final IssueSaver parent;

    SaveIssueAction(IssueSaver parent) {
        this.parent = parent;
    }

    @Override
    public void processModel(Issue item, DatabaseWrapper databaseWrapper) {
        item.save();
    }
}
