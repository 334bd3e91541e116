package at.apa.pdfwlclient.data.local;

import io.reactivex.FlowableEmitter;

class SaveIssueErrorListener implements com.raizlabs.android.dbflow.structure.b.a.v {
    final IssueSaver parent;
    final FlowableEmitter emitter;

    SaveIssueErrorListener(IssueSaver parent, FlowableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    /**
     * Logs the failure, then forwards the throwable unchanged to the subscriber.
     */
    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.a.r transaction, Throwable e) {
        d.a.a_2.e("onError saveIssueAsync");
        emitter.onError(e);
    }
}
