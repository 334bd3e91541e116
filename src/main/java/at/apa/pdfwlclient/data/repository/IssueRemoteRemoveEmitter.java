package at.apa.pdfwlclient.data.repository;

import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.i_2;
import io.reactivex.j_2;

class IssueRemoteRemoveEmitter implements j_2<Object> {
    final String issueId;
    final IssueRepository source;

    IssueRemoteRemoveEmitter(IssueRepository repository, String issueId) {
        this.source = repository;
        this.issueId = issueId;
    }

    @Override
    public void a(i_2<Object> emitter) throws Exception {
        try {
            // Below server version 4440 the remote remove is skipped, yet emitter.a() still runs,
            // so subscribers see the same signal on both paths.
            if (this.source.preferences.getServerVersion() >= 4440) {
                this.source.remoteSource.removeRemoteIssue(this.issueId);
            }
            emitter.a();
        } catch (ServerException e) {
            emitter.a(e);
        }
    }
}
