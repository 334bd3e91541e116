package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.i_2;
import io.reactivex.j_2;

class IssueRemoteDeleteEmitter implements j_2<Object> {
    final String issueId;
    final IssueRepository source;

    IssueRemoteDeleteEmitter(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void a(i_2<Object> emitter) throws Exception {
        try {
            // Below server version 4440 the remote delete is skipped, yet emitter.a() still runs,
            // so subscribers see the same signal on both paths.
            if (this.source.preferences.getServerVersion() >= 4440) {
                this.source.remoteSource.deleteRemoteIssue(this.issueId);
            }
            emitter.a();
        } catch (ServerException e) {
            emitter.a(e);
        }
    }
}
