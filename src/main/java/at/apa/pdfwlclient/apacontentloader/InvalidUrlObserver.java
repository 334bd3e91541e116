/*
 * Handles the reply to a request that re-fetches issue details after an item's link was judged
 * invalid. On success, the item's group is removed, rebuilt from the response, processed and
 * published, and then the loader moves on to its next item. On failure, the group is reported to
 * the loader's listener and the current item is cleared.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.apacontentloader.models.ContentGroup;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import timber.log.Timber;

import io.reactivex.subscribers.DisposableSubscriber;
class InvalidUrlObserver extends DisposableSubscriber<Object> {

    final LoadableItem link;
    final ContentLoader manager;

    InvalidUrlObserver(ContentLoader manager, LoadableItem link){
        this.manager = manager;
        this.link = link;
    }

    @Override
    public void onNext(Object response) {

        handleReadded((IssueDetailsResponse) response);
    }

    @Override
    public void onError(Throwable e) {

        Timber.e(e, "onInvalidUrl error");

        // The failure is reported by group id through the listener, which is DownloadJob when it
        // is set up, and the group id is taken from the item that failed.
        manager.listener.onResult(ServiceEvent.ofGroup(link.getGroupId()));
        // Clearing currentItem releases the loader's slot for the failed item.
        manager.currentItem = null;
    }

    @Override
    public void onComplete() {

        Timber.w("onInvalidUrl onComplete");
    }

    public void handleReadded(IssueDetailsResponse response) {

        Timber.w("onInvalidUrl: link readded: %s", response);

        // The old group is removed before the rebuilt one is added, so the stale entries are not
        // kept next to the new ones.
        manager.removeContentGroup(link.getGroupId());

        // The rebuilt group keeps the background-push flag of the original item.
        ContentGroup group = manager.database.toIssueContent(response, link.isOpenFromBackgroundPush());
        ContentLoader.processContentGroup(manager, group, false);
        manager.notifier.publish();

        // Processing continues with the next queued item only after the rebuilt group has been
        // registered and published.
        manager.processNext();
    }
}
