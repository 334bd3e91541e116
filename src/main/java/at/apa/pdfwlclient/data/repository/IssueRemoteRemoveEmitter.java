/*
 * A stream that, when subscribed, calls linkDevice on the remote source for the issue id, but only
 * when the stored server version is at least 4440. It completes either way, and a ServerException
 * from the call ends it with an error instead.
 */
package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueRemoteRemoveEmitter implements FlowableOnSubscribe<Object> {
    final String issueId;
    final IssueRepository source;

    IssueRemoteRemoveEmitter(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
        try {
            // Below 4440 no remote call is made and the stream still completes: a stored value of
            // 4439 goes straight to onComplete.
            if (this.source.preferences.getServerVersion() >= 4440) {
                this.source.remoteSource.linkDevice(this.issueId);
            }
            emitter.onComplete();
        } catch (ServerException e) {
            emitter.onError(e);
        }
    }
}
