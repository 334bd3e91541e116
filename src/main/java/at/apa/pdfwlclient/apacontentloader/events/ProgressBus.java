/*
 * Sends progress snapshots, skipping any that equal the previous one, and keeps the last one sent
 * so that each new subscription triggers LastEventReplayer to emit it again.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class ProgressBus {

    /**
     * Package-private, like lastEvent, so LastEventReplayer can reach both.
     */
    FlowableProcessor<ProgressEvent> subject = BehaviorProcessor.create();
    ProgressEvent lastEvent;

    public ProgressBus() {

    }

    public void send(ProgressEvent progressEvent) {
        if ((lastEvent == null) || (!lastEvent.equals(progressEvent))) {
            Timber.v("send: " + progressEvent.toString());
            lastEvent = progressEvent;
            subject.onNext(lastEvent);
        }
    }

    public Flowable<ProgressEvent> getObservable() {
        return subject.doOnSubscribe(new LastEventReplayer(this));
    }

}
