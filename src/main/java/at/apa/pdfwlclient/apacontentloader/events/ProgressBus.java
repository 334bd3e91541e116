package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.h_2;

/**
 * Progress stream that suppresses repeats and remembers the last event sent.
 */
public class ProgressBus {

    io.reactivex.h.c_2<ProgressEvent> subject = io.reactivex.h.a_2.l();
    ProgressEvent lastEvent;

    public ProgressBus() {

    }

    public void send(ProgressEvent progressEvent) {
        // An event equal to the last one (same groups, percents and pause flags) is dropped, so
        // unchanged progress is not resent.
        if ((lastEvent == null) || (!lastEvent.equals(progressEvent))) {
            d.a.a_2.a("send: " + progressEvent.toString());
            lastEvent = progressEvent;
            subject.onNext(lastEvent);
        }
    }

    /**
     * Each call wraps the subject with a LastEventReplayer bound to this bus.
     */
    public h_2<ProgressEvent> getObservable() {
        return subject.c(new LastEventReplayer(this));
    }

}
