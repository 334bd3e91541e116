/*
 * Forwards each issue emitted by the stream it subscribes to onto the loader's issueEvents; errors
 * and completion are ignored.
 */
package at.apa.pdfwlclient.apacontentloader.download;

import at.apa.pdfwlclient.data.model.issue.Issue;

import io.reactivex.subscribers.DisposableSubscriber;
class IssueSubscriber extends DisposableSubscriber {

    final ContentDownloadManager loader;

    IssueSubscriber(ContentDownloadManager loader) {
        this.loader = loader;
    }

    @Override
    public void onNext(Object object) {
        // The cast throws ClassCastException for any item that is not an Issue.
        publish((Issue) object);
    }

    public void publish(Issue issue) {
        loader.issueEvents.send(issue);
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {

    }
}
