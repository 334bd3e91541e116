/*
 * OK handler of the delete-selected dialog: it collects the issue ids at the adapter's selected
 * positions, closes the dialog and passes the ids to the fragment's delete presenter.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    final MyIssuesFragment fragment;

    ConfirmDeleteClickListener(MyIssuesFragment flashFragment) {
        this.fragment = flashFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        List<String> issueIds = new ArrayList<>();

        for (int index = 0; index < fragment.issueAdapter.getSelectedPositions().size(); index++){
            // keyAt maps the n-th selection entry to its adapter position.
            int position = fragment.issueAdapter.getSelectedPositions().keyAt(index);
            issueIds.add(fragment.issueAdapter.validateViewType(position).getIssueId());
        }

        dialog.dismiss();
        fragment.issueManager.deleteIssues(issueIds, false);
    }
}
