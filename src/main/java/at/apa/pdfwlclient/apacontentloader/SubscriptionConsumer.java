/*
 * Runs when the ServiceBus subscription is created, wired in by DownloadJob.prepareSubscription
 * through doOnSubscribe.
 */
package at.apa.pdfwlclient.apacontentloader;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;
class SubscriptionConsumer implements Consumer<Object> {

    final DownloadJob job;

    SubscriptionConsumer(DownloadJob job){
        this.job = job;
    }

    @Override
    public void accept(Object subscription) throws Exception {

        handleSubscribe((Subscription) subscription);
    }

    public void handleSubscribe(Subscription subscription) throws Exception {

        // Reloads the loader's state from the database each time the job subscribes, before any
        // event is handled.
        job.manager.resetDataFromDb();
    }
}
