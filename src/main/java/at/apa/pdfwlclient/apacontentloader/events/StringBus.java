/*
 * Logs each string and pushes it into a BehaviorProcessor, which holds on to the latest value for
 * subscribers.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import timber.log.Timber;
public class StringBus {

    private FlowableProcessor<String> subject = BehaviorProcessor.create();

    public StringBus() {

    }

    public void send(String string) {
        Timber.v("send: " + string);
        subject.onNext(string);
    }
}
