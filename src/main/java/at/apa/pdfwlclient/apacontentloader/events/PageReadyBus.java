package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.h_2;

/**
 * Stream of page events. send formats each event with toString, so the event must not be null.
 */
public class PageReadyBus {

    private io.reactivex.h.c_2<PageEvent> subject = io.reactivex.h.d_2.l();

    public PageReadyBus() {

    }

    public void send(PageEvent event) {
        d.a.a_2.a("RxPageReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public h_2<PageEvent> getObservable() {
        return subject;
    }

}
