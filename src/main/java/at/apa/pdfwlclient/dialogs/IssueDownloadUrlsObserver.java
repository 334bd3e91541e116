/*
 * Receives the issue-details response for one issue and drives the presenter's download step.
 * handleResponse either stops when no download URLs came back, or records pendingDeleteIssueId and
 * starts a checked or forced download depending on the presenter's forceDownload flag. onComplete
 * and onError touch the view only while it is attached; an error reopens the issue, passes the
 * error to handleError, resets the view and shows the confirm prompt.
 */
package at.apa.pdfwlclient.dialogs;

import android.app.Activity;
import android.text.TextUtils;

import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DialogHelper;

import io.reactivex.subscribers.DisposableSubscriber;
import timber.log.Timber;
class IssueDownloadUrlsObserver extends DisposableSubscriber {

    final IssueOpenPresenter presenter;

    final String issueId;

    IssueDownloadUrlsObserver(IssueOpenPresenter presenter, String issueId) {
        super();
        this.presenter = presenter;
        this.issueId = issueId;
    }

    @Override
    public void onNext(Object o) {
        handleResponse((IssueDetailsResponse) o);
    }

    @Override
    public void onComplete() {
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().reset();
            // The bookmark device is registered only when the session has a non-empty username.
            if (!TextUtils.isEmpty(this.presenter.userSession.getUsername())) {
                this.presenter.remoteApi.registerBookmarkDevice(this.presenter.userSession.getUsername());
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        Timber.w("getIssueDownloadUrls ERROR: " + error);
        if (this.presenter.isViewAttached()) {
            this.presenter.openIssueDelayed(this.issueId, 0);
            this.presenter.handleError(error);
            this.presenter.getView().reset();
            this.presenter.getView().showConfirm(this.issueId, false);
        }
    }

    public void handleResponse(IssueDetailsResponse response) {
        Timber.d("getIssueDownloadUrls: %s", response);
        // A null or empty URL list ends here: when the view is attached it is reset, the issue
        // reopened and a snackbar shown, and no download starts.
        if (response.getDownloadUrls() == null || response.getDownloadUrls().isEmpty()) {
            Timber.w("getIssueDownloadUrls empty - do not download");
            if (this.presenter.isViewAttached()) {
                this.presenter.getView().reset();
                this.presenter.openIssueDelayed(this.issueId, 0);
                // The view context must be an Activity for this cast to succeed.
                DialogHelper.showSnackBar((Activity) this.presenter.getView().getViewContext(), this.presenter.getView().getViewContext().getString(
                        R.string.server_issuedetailscall_error_dialog_text));
            }
            return;
        }

        // For a reload-update the old issue id is stored; otherwise the field is set to an empty
        // string so an id from an earlier response is not reused.
        if (response.isReloadUpdateIssue()) {
            this.presenter.pendingDeleteIssueId = response.getOldIssueId();
        } else {
            this.presenter.pendingDeleteIssueId = "";
        }

        if (!this.presenter.forceDownload) {
            this.presenter.checkAndStartDownload(response);
        } else {
            this.presenter.startDownload(response, true);
        }
    }
}
