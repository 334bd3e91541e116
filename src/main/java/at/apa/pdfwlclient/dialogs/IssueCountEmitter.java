package at.apa.pdfwlclient.dialogs;

import io.reactivex.i_2;
import io.reactivex.j_2;

/**
 * Emits how many stored issues exceed the configured maximum, then completes.
 */
class IssueCountEmitter implements j_2<Integer> {
    final DeleteIssuesPresenter presenter;

    IssueCountEmitter(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(i_2<Integer> emitter) throws Exception {
        int maxNumberOfIssues = Integer.valueOf(this.presenter.preferences.s()).intValue();
        int countInDb = this.presenter.dataManager.getIssueDatabase().c();
        // E.g. 12 stored with a maximum of 10 gives 2; 8 stored gives -2, which DeleteCountMapper
        // treats as nothing to delete.
        int issuesToDelete = countInDb - maxNumberOfIssues;

        d.a.a_2.b("deleteIssues: issuesToDelete= %s (countInDb=%s, maxNumberOfIssues=%s)",
                Integer.valueOf(issuesToDelete),
                Integer.valueOf(countInDb),
                Integer.valueOf(maxNumberOfIssues));

        emitter.a(Integer.valueOf(issuesToDelete));
        emitter.a();
    }
}
