/*
 * Applies page progress events from loadPage to the view for one section key: the value stored
 * under that key goes to setFontScale. Errors and completion are ignored.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.apacontentloader.events.ProgressEvent;
import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;

import io.reactivex.subscribers.DisposableSubscriber;
class PageLoadSubscriber extends DisposableSubscriber {
    final HtmlReaderPresenter presenter;
    final String sectionKey;

    PageLoadSubscriber(HtmlReaderPresenter presenter, String sectionKey) {
        this.presenter = presenter;
        this.sectionKey = sectionKey;
    }

    @Override
    public void onComplete() {
        //nop
    }

    @Override
    public void onError(Throwable error) {
        //nop
    }

    @Override
    public void onNext(Object o) {
        onPageLoaded((ProgressEvent) o);
    }

    public void onPageLoaded(ProgressEvent progressEvent) {
        // With a null section key, each event shows no page content if a view is attached.
        if(sectionKey == null || !presenter.isViewAttached()) {
            if (presenter.isViewAttached()) presenter.getView().showNoPageContent();
            return;
        }

        // Events without an entry for this key change nothing.
        if (progressEvent.getAllProgress().containsKey(sectionKey)) {
            presenter.getView().setFontScale(progressEvent.getAllProgress().get(sectionKey).value);
        }
    }
}
