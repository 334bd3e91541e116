/*
 * Broadcasts page events; the PublishProcessor keeps no history, so subscribers see only events
 * sent after they subscribed.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.Flowable;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import timber.log.Timber;
public class PageReadyBus {

    private FlowableProcessor<PageEvent> subject = PublishProcessor.create();

    public PageReadyBus() {

    }

    public void send(PageEvent event) {
        // A null event throws NullPointerException here, before anything is emitted.
        Timber.v("RxPageReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public Flowable<PageEvent> getObservable() {
        return subject;
    }

}
