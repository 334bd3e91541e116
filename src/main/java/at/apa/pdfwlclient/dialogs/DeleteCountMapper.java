package at.apa.pdfwlclient.dialogs;

import io.reactivex.h_2;

import java.util.List;

class DeleteCountMapper implements io.reactivex.c.g {
    final DeleteIssuesPresenter presenter;

    DeleteCountMapper(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object object) throws Exception {
        return deleteOverflowIssues((Integer) object);
    }

    /**
     * Only a positive count selects issues; the preference decides whether issues with a queued
     * download may be selected.
     */
    public h_2<List<String>> deleteOverflowIssues(Integer issuesToDelete) throws Exception {
        if (issuesToDelete > 0) {
            boolean deleteIfDownloadQueued = this.presenter.preferences.q();
            return this.presenter.dataManager.getIssueDatabase().a(issuesToDelete.intValue(), deleteIfDownloadQueued);
        }
        d.a.a_2.b("deleteIssues: There are not enough issues for deletion...");
        // A zero or negative count selects no issues.
        return h_2.b(h_2.b());
    }
}
