/*
 * Runs on each subscription to ProgressBus and pushes its last stored event back into the
 * processor, so every current subscriber, not only the new one, receives it again.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;
import timber.log.Timber;
class LastEventReplayer implements Consumer {
    final ProgressBus bus;

    LastEventReplayer(ProgressBus bus) {
        this.bus = bus;
    }

    @Override
    public void accept(Object o) throws Exception {
        replayLast((Subscription) o);
    }

    public void replayLast(Subscription subscriber) throws Exception {
        // Nothing is sent before ProgressBus has sent its first event.
        if (bus.lastEvent != null) {
            Timber.v("send2: " + bus.lastEvent.toString());
            bus.subject.onNext(bus.lastEvent);
        } else {
            Timber.d("lastEvent = null");
        }
    }
}
