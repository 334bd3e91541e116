package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.h_2;

/**
 * Stream of section events. send formats each event with toString, so the event must not be null.
 */
public class SectionReadyBus {

    private io.reactivex.h.c_2<SectionEvent> subject = io.reactivex.h.d_2.l();

    public SectionReadyBus() {
    }

    public void send(SectionEvent event) {
        d.a.a_2.a("RxSectionReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public h_2<SectionEvent> getObservable() {
        return subject;
    }

}
