package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
class SaveIssueAction implements com.raizlabs.android.dbflow.structure.b.a.i<Issue> {
    final IssueSaver parent;

    SaveIssueAction(IssueSaver parent) {
        this.parent = parent;
    }

    /**
     * Calls Issue.save() on the item. databaseWrapper is not used.
     */
    @Override
    public void a(Issue item, DatabaseWrapper databaseWrapper) {
        item.save();
    }
}
