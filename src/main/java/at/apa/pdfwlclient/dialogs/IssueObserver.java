/*
 * Receives the result of loading an issue as an optional value. A present issue is routed either
 * through bookmark remapping or straight to onIssueDownloaded. Nothing happens for an empty result
 * or a detached view, and errors are only logged.
 */
package at.apa.pdfwlclient.dialogs;

import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.util.OptionalValue;

import java.util.List;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueObserver extends DisposableSubscriber {
    final IssueOpenPresenter presenter;

    IssueObserver(IssueOpenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Completion needs no action; all work happens for each emitted result.
     */
    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(Object object) {
        handleIssueResult((OptionalValue) object);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
    }

    public void handleIssueResult(OptionalValue<Issue> optional) {
        if (optional.isPresent() && this.presenter.isViewAttached()) {
            this.presenter.issueLoader.sendEmpty();
            // With a pending id, bookmarks of that issue are remapped first and the issue opens
            // later. If that issue has no bookmarks, the issue is handled at once.
            if (!TextUtils.isEmpty(this.presenter.pendingDeleteIssueId)) {
                // The lookup uses the pending id, not the loaded issue's own id.
                List<Bookmark> bookmarks = this.presenter.repository.getBookmarkDao().getBookmarksByIssueIdSync(this.presenter.pendingDeleteIssueId);
                if (!bookmarks.isEmpty()) {
                    this.presenter.updateBookmarksForIssue(optional.get(), this.presenter.pendingDeleteIssueId);
                } else {
                    this.presenter.onIssueDownloaded(optional.get());
                }
            } else {
                this.presenter.onIssueDownloaded(optional.get());
            }
        }
    }
}
