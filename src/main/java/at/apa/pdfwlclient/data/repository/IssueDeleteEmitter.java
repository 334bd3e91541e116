/*
 * Builds a stream that, when subscribed, calls the repository's remote source with the stored
 * issue id to remove a bookmark. It then completes without emitting any item, and a
 * ServerException from that call ends the stream as an error instead.
 */
package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class IssueDeleteEmitter implements FlowableOnSubscribe<Object> {
    final String issueId;
    final IssueRepository source;

    IssueDeleteEmitter(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
        try {
            this.source.remoteSource.removeBookmark(this.issueId);
            // onComplete is reached only after removeBookmark returns without throwing.
            emitter.onComplete();
        } catch (ServerException e) {
            emitter.onError(e);
        }
    }
}
