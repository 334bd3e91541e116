/*
 * Builds the bookmark list's contextual menu and routes its delete item, and the end of the mode,
 * back to the BookmarkActivity that started it.
 */
package at.apa.pdfwlclient.ui.bookmarks;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import at.apa.pdfwlclient.suedtiroler.R;

/**
 * The action mode of the bookmark list while bookmarks are selected; its one action deletes them.
 */
class BookmarkActionModeCallback implements ActionMode.Callback {
    final BookmarkActivity activity;

    BookmarkActionModeCallback(BookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_bookmarks_actionmode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu was not changed; it is built once in onCreateActionMode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_bookmarks_delete) {
            // The activity collects the selection before it finishes this mode, since ending the
            // mode clears the selection.
            activity.deleteSelectedBookmarks();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The mode can end after a delete, when the last row is deselected, or when the user
        // closes it; every route clears the selection and the activity's actionMode reference.
        activity.clearSelection();
    }
}
