package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

class DeleteIssueSuccessListener implements com.raizlabs.android.dbflow.structure.b.a.w {
    final IssueDeleter parent;
    final FlowableEmitter emitter;

    DeleteIssueSuccessListener(IssueDeleter parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    /**
     * Only completes the stream. The deleted issue is emitted by DeleteIssueResultListener.
     */
    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.a.r transaction) {
        d.a.a_2.b("onSuccess deleteIssue");
        emitter.onComplete();
    }
}
