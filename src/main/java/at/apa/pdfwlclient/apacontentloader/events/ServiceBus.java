/*
 * Shares service events through one static instance. The BehaviorProcessor replays the latest
 * value, an OptionalValue that sendEmpty leaves empty, to each new subscriber.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.Flowable;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
public class ServiceBus {

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static final ServiceBus instance = new ServiceBus();

    private FlowableProcessor<OptionalValue<ServiceEvent>> subject = BehaviorProcessor.create();

    public static ServiceBus getInstance() {
        return instance;
    }

    public void send(ServiceEvent serviceEvent) {
        subject.onNext(OptionalValue.of(serviceEvent));
    }

    public Flowable<OptionalValue<ServiceEvent>> getObservable() {
        return subject;
    }

    public void sendEmpty() {
        subject.onNext(OptionalValue.empty());
    }
}
