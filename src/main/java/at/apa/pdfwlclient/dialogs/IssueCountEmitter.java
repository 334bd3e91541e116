/*
 * Source of the automatic deletion chain: emits once the number of stored issues above the
 * configured maximum, then completes.
 */
package at.apa.pdfwlclient.dialogs;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import timber.log.Timber;
class IssueCountEmitter implements FlowableOnSubscribe<Integer> {
    final DeleteIssuesPresenter presenter;

    IssueCountEmitter(DeleteIssuesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(FlowableEmitter<Integer> emitter) throws Exception {
        int maxNumberOfIssues = Integer.valueOf(this.presenter.preferences.getAutomaticDeleteCount()).intValue();
        int countInDb = this.presenter.dataManager.getIssueDatabase().getCountOfIssuesInDb();
        // Example: 12 stored issues with a maximum of 10 give 2. With fewer issues than the
        // maximum the result is negative, and DeleteCountMapper then emits nothing.
        int issuesToDelete = countInDb - maxNumberOfIssues;

        Timber.d("deleteIssues: issuesToDelete= %s (countInDb=%s, maxNumberOfIssues=%s)",
                Integer.valueOf(issuesToDelete),
                Integer.valueOf(countInDb),
                Integer.valueOf(maxNumberOfIssues));

        emitter.onNext(Integer.valueOf(issuesToDelete));
        emitter.onComplete();
    }
}
