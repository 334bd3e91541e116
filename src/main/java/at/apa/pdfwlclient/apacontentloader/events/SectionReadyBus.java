/*
 * Broadcasts section events; the PublishProcessor keeps no history, so subscribers see only events
 * sent after they subscribed.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.Flowable;

import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import timber.log.Timber;
public class SectionReadyBus {

    private FlowableProcessor<SectionEvent> subject = PublishProcessor.create();

    public SectionReadyBus() {
    }

    public void send(SectionEvent event) {
        // A null event throws NullPointerException here, before anything is emitted.
        Timber.v("RxSectionReadyBus send: " + event.toString());
        subject.onNext(event);
    }

    public Flowable<SectionEvent> getObservable() {
        return subject;
    }

}
