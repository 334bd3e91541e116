/*
 * Receives service events and turns them into calls on the ContentLoader. submitEvent makes sure
 * there is a live bus subscription, then posts the event on ServiceBus. EventObserver delivers
 * each event back to resolveEvent on a computation thread. The job also registers itself as the
 * loader's result listener, and onResult puts those results back on the same bus, so loader
 * outcomes are routed through resolveEvent as well.
 */
package at.apa.pdfwlclient.apacontentloader;

import android.content.Context;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.util.IssueMenuController;
import timber.log.Timber;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
/**
 * object that reacts to events from {@link ServiceBus}
 *
 * if the {@link ContentLoader}
 * is not running it is prepared the start new downloads, otherwise additional {@link ServiceEvent}
 * requests are handled accordingly
 */
public class DownloadJob implements ResultListener {

    /**
     * Makes sure that only one event at a time changes the loader's state, even when events come
     * in on several computation threads.
     */
    private final Object lock = new Object();
    /**
     * Set to true by EventObserver.onError once the bus subscription has terminated. The next
     * submitEvent then builds a new subscription.
     */
    boolean broken = false;
    Context context;
    ContentLoader manager;
    private Disposable subscription;

    public DownloadJob(Context context, ContentLoader manager) {
        this.context = context;
        this.manager = manager;
    }

    public void submitEvent(ServiceEvent event) {

        // A new subscription is set up when the loader is not running or the old one failed. The
        // listener is registered first, so results produced while the new subscription starts can
        // reach onResult.
        if(!isAvailable() || broken) {
            manager.setListener(this);
            prepareSubscription();
            broken = false;
        }

        // A null event still runs the setup above, so submitEvent(null) only ensures that the job
        // is subscribed.
        if (event != null) {
            ServiceBus.getInstance().send(event);
        }
    }

    public boolean isAvailable() {

        return manager.isRunning();
    }

    final void resolveEvent(ServiceEvent event) {

        synchronized (lock) {
            Timber.v("DownloadJob resolveEvent: %s", event);

            // Every case that queues or changes work calls manager.start() afterwards. ALL_CLEARED
            // stops the loader and drops the subscription instead, and CONTENT_GROUP_REMOVED only
            // removes the group without restarting.
            switch (event.getEventType()) {

                case ServiceEvent.CONTENT_GROUP_ADDED:
                    manager.loadContentGroup(event.getContentGroup());
                    manager.start();
                    break;
                case 1:
                    manager.removeContentGroup(event.getGroupId());
                    manager.start();
                    break;
                case ServiceEvent.CONTENT_GROUP_ADD_ERROR:
                    // The boolean passed to updateDownloadState is true for the add-error case and
                    // false for CONTENT_GROUP_UPDATED below.
                    manager.updateDownloadState(event.getGroupId(), true);
                    manager.start();
                    break;
                case 3:
                    manager.demoteGroup(event.getGroupId());
                    manager.start();
                    break;
                case ServiceEvent.LOADABLE_ITEMS:
                    manager.setPriorities(event.getGroupId(), event.getLoadableItemIds());
                    manager.start();
                    break;
                case ServiceEvent.CONTENT_GROUP_UPDATED:
                    manager.updateDownloadState(event.getGroupId(), false);
                    manager.start();
                    break;
                case ServiceEvent.ALL_LOADED:
                    manager.start();
                    break;
                case ServiceEvent.ALL_CLEARED:
                    Timber.i("STOP_CONTENT_LOADER");
                    manager.stop();
                    // Once the subscription is disposed, no further bus events are handled until
                    // submitEvent subscribes again.
                    IssueMenuController.dispose(subscription);
                    break;
                case ServiceEvent.CONTENT_GROUP_REMOVED:
                    manager.removeContentGroup(event.getGroupId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any earlier subscription is disposed first, so each event is never handled by two observers.
     * On subscribing, SubscriptionConsumer reloads the loader's data from the database before any
     * event is handled.
     */
    private void prepareSubscription() {

        Timber.d("prepareSubscription");
        IssueMenuController.dispose(subscription);

        subscription = ServiceBus.getInstance().getObservable()
                .observeOn(Schedulers.computation())
                .doOnSubscribe(new SubscriptionConsumer(this))
                .subscribeWith(new EventObserver(this));
    }

    /**
     * Results are posted back on the bus rather than handled directly. They are then resolved
     * under the same lock and on the same thread as external events.
     */
    @Override
    public void onResult(ServiceEvent event) {

        ServiceBus.getInstance().send(event);
    }
}
