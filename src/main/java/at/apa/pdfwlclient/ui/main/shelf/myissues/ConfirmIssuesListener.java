/*
 * Confirm-button handler that deletes every issue currently held by the fragment's adapter.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.content.DialogInterface;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.ArrayList;
import java.util.List;

class ConfirmIssuesListener implements DialogInterface.OnClickListener {
    MyIssuesFragment fragment;

    ConfirmIssuesListener(MyIssuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> list = new ArrayList<>();

        // It collects the ids of all adapter issues, not just a selection, so the adapter's
        // current contents decide what gets deleted.
        for (ShelfIssue shelfIssue : fragment.issueAdapter.getIssues()) {
            list.add(shelfIssue.getIssueId());
        }
        dialog.dismiss();

        // The dialog is dismissed before the delete call on the fragment's issueManager, and the
        // second argument is passed as true.
        fragment.issueManager.deleteIssues(list, true);
    }
}
