/*
 * Observes the ServiceBus stream for a DownloadJob. It unwraps each present event and passes it to
 * the job's resolveEvent, and it flags the job as broken if the stream fails.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.util.OptionalValue;
import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class EventObserver extends DisposableSubscriber<Object> {

    final DownloadJob job;

    EventObserver(DownloadJob job){
        this.job = job;
    }

    @Override
    public void onNext(Object value) {

        handleEvent((OptionalValue<ServiceEvent>) value);
    }

    @Override
    public void onError(Throwable e) {

        // After onError the stream delivers nothing more, and setting this flag makes the next
        // DownloadJob.submitEvent subscribe again.
        job.broken = true;
        Timber.e("%s", "THIS SHOULD NOT HAPPEN");
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

        Timber.d("%s", "prepareSubscription - onCompleted");
    }

    /**
     * Absent values are ignored. For a present value, sendEmpty is called on the bus before the
     * event is resolved.
     */
    public void handleEvent(OptionalValue<ServiceEvent> value) {

        if (value.isPresent()) {
            ServiceBus.getInstance().sendEmpty();
            job.resolveEvent(value.get());
        }
    }
}
