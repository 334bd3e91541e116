package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

class DeleteIssueAction implements com.raizlabs.android.dbflow.structure.b.a.i<Issue> {
    final IssueDeleter parent;

    DeleteIssueAction(IssueDeleter parent) {
        this.parent = parent;
    }

    /**
     * Calls Issue.delete() on the item. databaseWrapper is not used.
     */
    @Override
    public void a(Issue item, com.raizlabs.android.dbflow.structure.b.i databaseWrapper) {
        item.delete();
    }
}
