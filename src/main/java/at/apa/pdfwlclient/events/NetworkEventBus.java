package at.apa.pdfwlclient.events;

import io.reactivex.h_2;

public class NetworkEventBus {

    private InternetEvent lastEvent;
    private io.reactivex.h.c_2<InternetEvent> eventSubject = io.reactivex.h.a_2.l();

    /**
     * trigger publish of a network event, skipped if it equals the last one sent
     *
     * @param event network event with data
     */
    public void publish(InternetEvent event) {
        // The first event always goes out, since lastEvent starts null; after that, an event equal
        // to the last emitted one is dropped.
        if (lastEvent != null && lastEvent.equals(event)) {
            d.a.a_2.b("NETWORK - no need to send event");
        } else {
            // lastEvent changes only when an event is actually emitted.
            lastEvent = event;
            d.a.a_2.b("NETWORK - event sent - %s", event);
            eventSubject.onNext(event);
        }
    }

    /**
     * subscription to notified on published network events
     *
     * @return stream of network events
     */
    public h_2<InternetEvent> getEventStream() {
        return eventSubject;
    }

}
