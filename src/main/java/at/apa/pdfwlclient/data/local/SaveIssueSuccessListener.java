package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

class SaveIssueSuccessListener implements com.raizlabs.android.dbflow.structure.b.a.w {
    final IssueSaver parent;
    final FlowableEmitter emitter;

    SaveIssueSuccessListener(IssueSaver parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    /**
     * Only completes the stream. The saved issue is emitted by SaveIssueResultListener.
     */
    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.a.r transaction) {
        d.a.a_2.b("onSuccess saveIssueAsync");
        emitter.onComplete();
    }
}
