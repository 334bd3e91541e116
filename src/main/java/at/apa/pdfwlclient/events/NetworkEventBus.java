package at.apa.pdfwlclient.events;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class NetworkEventBus {

    private InternetEvent lastEvent;
    private FlowableProcessor<InternetEvent> eventSubject = BehaviorProcessor.create();

    /**
     * trigger publish of a network event, skipped if it equals the last one sent
     *
     * @param event network event with data
     */
    public void publish(InternetEvent event) {
        // The first event always goes out, since lastEvent starts null; after that, an event equal
        // to the last emitted one is dropped.
        if (lastEvent != null && lastEvent.equals(event)) {
            Timber.d("NETWORK - no need to send event");
        } else {
            // lastEvent changes only when an event is actually emitted.
            lastEvent = event;
            Timber.d("NETWORK - event sent - %s", event);
            eventSubject.onNext(event);
        }
    }

    /**
     * subscription to notified on published network events
     *
     * @return stream of network events
     */
    public Flowable<InternetEvent> getEventStream() {
        return eventSubject;
    }

}
