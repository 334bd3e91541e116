package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
class DeleteIssueAction implements com.raizlabs.android.dbflow.structure.b.a.i<Issue> {
    final IssueDeleter parent;

    DeleteIssueAction(IssueDeleter parent) {
        this.parent = parent;
    }

    /**
     * Calls Issue.delete() on the item. databaseWrapper is not used.
     */
    @Override
    public void a(Issue item, DatabaseWrapper databaseWrapper) {
        item.delete();
    }
}
