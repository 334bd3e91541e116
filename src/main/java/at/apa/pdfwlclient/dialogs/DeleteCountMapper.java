/*
 * Turns the number of surplus issues into a stream of the ids of the oldest issues to delete, or
 * into an empty stream when there is nothing to delete.
 */
package at.apa.pdfwlclient.dialogs;

import io.reactivex.Flowable;

import java.util.List;

import io.reactivex.functions.Function;
import timber.log.Timber;
class DeleteCountMapper implements Function {
    final DeleteIssuesPresenter presenter;

    DeleteCountMapper(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object object) throws Exception {
        return deleteOverflowIssues((Integer) object);
    }

    public Flowable<List<String>> deleteOverflowIssues(Integer issuesToDelete) throws Exception {
        // Zero or negative counts complete without emitting, so the later steps never run. For
        // example, 8 stored issues with a limit of 10 give -2.
        if (issuesToDelete > 0) {
            boolean deleteIfDownloadQueued = this.presenter.preferences.isBookmarksDeleteEnabled();
            return this.presenter.dataManager.getIssueDatabase().getOldestNIssueIdsForDeletion(issuesToDelete.intValue(), deleteIfDownloadQueued);
        }
        Timber.d("deleteIssues: There are not enough issues for deletion...");
        return Flowable.empty();
    }
}
