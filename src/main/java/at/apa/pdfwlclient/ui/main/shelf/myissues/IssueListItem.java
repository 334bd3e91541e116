/*
 * Action-mode callback for the issue list's multi-select mode. It inflates the action-mode menu
 * with a tinted delete icon. It routes the delete-all item, the delete-selected item and the end
 * of the action mode to the fragment set through setFragment. Each route runs only when that
 * fragment is a MyIssuesFragment; otherwise clicks and the destroy event do nothing.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;

public class IssueListItem implements ActionMode.Callback {

    MenuHelper menuHelper;
    private Fragment fragment;

    public IssueListItem(MenuHelper menuHelper){
        this.menuHelper = menuHelper;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_myissues_actionmode, menu);

        // The tint color is read from the application context, so it does not depend on the
        // fragment being attached.
        int tint = ContextCompat.getColor(APAWlApp.getAppContext(), R.color.actionbar_tint_color);

        // Only the delete-selected icon is tinted; other items keep their icons as inflated.
        Drawable deleteIcon = menu.findItem(R.id.menu_edit_delete_issues).getIcon();
        menuHelper.tintDrawable(deleteIcon, tint);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit_delete_allissues:
                if (getIssuesFragment() != null) {
                    getIssuesFragment().deleteAllIssues();
                }
                break;
            case R.id.menu_edit_delete_issues:
                if (getIssuesFragment() != null) {
                    getIssuesFragment().deleteSelectedIssues();
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (getIssuesFragment() != null) {
            // Ending the action mode by any means, such as back or the done button, resets
            // selection and drawer state in the fragment.
            getIssuesFragment().clearActionMode();
        }
    }

    private MyIssuesFragment getIssuesFragment () {
        if (fragment != null && fragment instanceof MyIssuesFragment) {
            return (MyIssuesFragment) fragment;
        } else {
            return null;
        }
    }
}
