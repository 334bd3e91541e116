/*
 * A Completable that, when subscribed, asks the remote source for a push token for the issue id.
 * It sends whether push time is enabled and the stored morning and evening times. On success it
 * completes, and a ServerException becomes its error signal.
 */
package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

class IssueDownloadCompletable implements CompletableOnSubscribe {
    final String issueId;
    final IssueRepository source;

    IssueDownloadCompletable(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        try {
            // The formatter's morning and evening millis are passed into the preference getters,
            // and the values they return are unboxed with longValue.
            this.source.remoteSource.requestPushToken(this.issueId, this.source.preferences.isPushTimeEnabled(), this.source.preferences.getStoredMorningTime(this.source.dateFormatter.getMorningTimeMillis()).longValue(), this.source.preferences.getStoredEveningTime(this.source.dateFormatter.getEveningTimeMillis()).longValue());
            emitter.onComplete();
        } catch (ServerException e) {
            emitter.onError(e);
        }
    }
}
