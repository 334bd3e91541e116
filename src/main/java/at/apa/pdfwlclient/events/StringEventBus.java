package at.apa.pdfwlclient.events;

import io.reactivex.h_2;

public class StringEventBus {
    private io.reactivex.h.c_2 < String > subject = io.reactivex.h.a_2.l();

    /**
     * Returns the subject itself, and nothing in this class ever emits to it.
     */
    public h_2 < String > getEventStream() {
        return subject;
    }
}
