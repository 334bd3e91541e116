/*
 * Receives the result of a single item download and moves the ContentLoader forward. After a
 * successful download, the current item is cleared, the result is passed to onItemDownloaded, and
 * the next item is started. A 403 code is handled as an invalid link instead. On failure, the
 * loader is marked as not running, and the error type decides what happens to the item's group and
 * to currentItem.
 */
package at.apa.pdfwlclient.apacontentloader;

import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.apacontentloader.models.ContentLoaderException;
import at.apa.pdfwlclient.apacontentloader.models.DownloadResult;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import timber.log.Timber;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;

import io.reactivex.observers.DisposableObserver;
class ItemObserver extends DisposableObserver<Object> {

    final ContentLoader manager;

    ItemObserver(ContentLoader manager){
        this.manager = manager;
    }

    @Override
    public void onNext(Object item) {

        processItem((DownloadResult) item);
    }

    @Override
    public void onError(Throwable t) {

        // Every error marks the loader as not running, whatever branch follows.
        manager.running = false;

        if (t instanceof ContentLoaderException) {

            Timber.e(t, "processItemsAsync: cant unzip - what now?");

            // ContentLoaderException is what ZipDownloadSource raises for a ZipException. The
            // group is flagged with error state true, and processing then moves to the next item.
            manager.updateDownloadState(((ContentLoaderException) t).getItem().getGroupId(), true);
            manager.processNext();

        } else if (t instanceof FileNotFoundException) {

            Timber.e(t, "processItemsAsync: FileNotFoundException");
            // Only the current item is cleared in this branch. No next item is started from here.
            manager.currentItem = null;

        } else if (t instanceof ResponseException) {

            Timber.e(t, "processItemsAsync: ResponseException");

            ResponseException exception = (ResponseException) t;

            // Failed "issue" items are reported to the listener by group. A 410 or 403 is handled
            // as an invalid link only for other item types.
            if (exception.getItem().getType().equals("issue")) {

                manager.listener.onResult(ServiceEvent.ofGroup(exception.getItem().getGroupId()));
                manager.currentItem = null;

            } else if (exception.getCode() == 410 || exception.getCode() == 403) {
                // For types other than "issue", only the codes 410 and 403 lead to invalid-link
                // handling. Other codes fall through without further action.
                ContentLoader.handleInvalidLink(manager, exception.getItem());
            }

        } else if (t instanceof InterruptedIOException) {

            Timber.e(t, "processItemsAsync: InterruptedIOException");
            manager.currentItem = null;

        } else {
            Timber.e(t, "processItemsAsync: Exception");
        }
    }

    @Override
    public void onComplete() {

    }

    public void processItem(DownloadResult item) {

        Timber.v("processed was id: " + item.getItem().getItemId());
        Timber.v("----------------------------------------------------------------------------");
        // currentItem is cleared before the result is handled, so that processNext or the
        // invalid-link handling can take a new item.
        manager.currentItem = null;

        // A 403 code stops the normal path. The item goes to invalid-link handling, and the next
        // item is not started from here.
        if (item.getCode() == 403) {

            Timber.e("Invalid link: "+ item.getCode() +" - " + item.getItem().getUrl());

            ContentLoader.handleInvalidLink(manager, item.getItem());
            return;
        }

        ContentLoader.onItemDownloaded(manager, item);

        manager.processNext();
    }
}
