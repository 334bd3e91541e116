package at.apa.pdfwlclient.apacontentloader.events;

import at.apa.pdfwlclient.util.OptionalValue;

import io.reactivex.h_2;

public class ServiceBus {

    /**
     * Created eagerly when the class loads. All callers share this one instance and its stream.
     */
    private static final ServiceBus instance = new ServiceBus();

    private io.reactivex.h.c_2<OptionalValue<ServiceEvent>> subject = io.reactivex.h.a_2.l();

    public static ServiceBus getInstance() {
        return instance;
    }

    public void send(ServiceEvent serviceEvent) {
        subject.onNext(OptionalValue.of(serviceEvent));
    }

    public h_2<OptionalValue<ServiceEvent>> getObservable() {
        return subject;
    }

    /**
     * Emits OptionalValue.empty(), so observers can tell "no event" apart from an event.
     */
    public void sendEmpty() {
        subject.onNext(OptionalValue.empty());
    }
}
