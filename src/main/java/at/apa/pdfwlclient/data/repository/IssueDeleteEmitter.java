package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.i_2;
import io.reactivex.j_2;

class IssueDeleteEmitter implements j_2<Object> {
    final String issueId;
    final IssueRepository source;

    IssueDeleteEmitter(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void a(i_2<Object> emitter) throws Exception {
        // Only ServerException is handed to the emitter. Any other exception from deleteIssue
        // leaves this method.
        try {
            this.source.remoteSource.deleteIssue(this.issueId);
            emitter.a();
        } catch (ServerException e) {
            emitter.a(e);
        }
    }
}
