/*
 * Hands out a BehaviorProcessor of strings; a subscriber first receives the latest string, then
 * each later one.
 */
package at.apa.pdfwlclient.events;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
public class StringEventBus {
    private FlowableProcessor < String > subject = BehaviorProcessor.create();

    public Flowable < String > getEventStream() {
        return subject;
    }
}
