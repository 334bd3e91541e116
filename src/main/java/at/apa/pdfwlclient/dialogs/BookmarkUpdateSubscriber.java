/*
 * Finishes the bookmark remapping of an updated issue once the stream completes. If no bookmark
 * ids were left over, the issue goes straight on to onIssueDownloaded. Otherwise a dialog asks the
 * user to accept the removal of those bookmarks. Errors also fall through to onIssueDownloaded, so
 * the issue still proceeds, and items received in onNext are only logged.
 */
package at.apa.pdfwlclient.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.suedtiroler.R;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class BookmarkUpdateSubscriber extends DisposableSubscriber {
    final IssueOpenPresenter presenter;
    final List bookmarkIds;
    final boolean[] keepFlags;
    final Issue issue;

    BookmarkUpdateSubscriber(IssueOpenPresenter presenter, List bookmarkIds, boolean[] keepFlags, Issue issue) {
        this.presenter = presenter;
        this.bookmarkIds = bookmarkIds;
        this.keepFlags = keepFlags;
        this.issue = issue;
    }

    @Override
    public void onComplete() {
        Timber.d("changeBookmarksIfIssueIsUpdated onComplete");
        if (!this.bookmarkIds.isEmpty()) {
            Timber.d("changeBookmarksIfIssueIsUpdated deleteBookmarks");
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.presenter.getView().getViewContext());
            // The count is formatted into the string resource; for example, three ids fill in "3".
            String message = String.format(this.presenter.getView().getViewContext().getResources().getString(R.string.delete_bookmark_not_found_at_update), Integer.toString(this.bookmarkIds.size()));
            // The first flag slot decides whether the appendix text is added. Passed to the
            // listener, it also decides whether the issue is reported as downloaded after OK.
            boolean showAppendix = this.keepFlags[0];
            if (showAppendix) {
                StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append(" ");
                sb.append(this.presenter.getView().getViewContext().getResources().getString(R.string.delete_bookmark_not_found_at_update_appendix));
                message = sb.toString();
            }
            alertDialog.setMessage(message);
            DialogInterface.OnClickListener dialogClickListener = new BookmarkDialogClickListener(this, this.keepFlags[0]);
            // The dialog is not cancelable, so the only way out is OK, which runs the deletions.
            alertDialog.setCancelable(false).setPositiveButton(android.R.string.ok, dialogClickListener).create().show();
        } else {
            this.presenter.onIssueDownloaded(this.issue);
        }
    }

    @Override
    public void onNext(Object object) {
        logIssueUpdate((Issue) object);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e("changeBookmarksIfIssueIsUpdated ERROR: " + e);
        this.presenter.onIssueDownloaded(this.issue);
    }

    public void logIssueUpdate(Issue issue) {
        Timber.d("changeBookmarksIfIssueIsUpdated for issue: " + issue.getId());
    }
}
