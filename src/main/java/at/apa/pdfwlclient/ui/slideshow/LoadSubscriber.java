/*
 * Receives the AddOn that the presenter's load chain emits on the main thread and drives the view.
 * A usable AddOn is shown as a slideshow, while a null AddOn or a failure shows the slideshow
 * error, and the progress indicator is hidden on completion or error.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;
class LoadSubscriber extends DisposableSubscriber {

    final SlideshowPresenter presenter;

    LoadSubscriber(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object addOn) {
        handleAddOn((AddOn) addOn);
    }

    @Override
    public void onComplete() {
        presenter.getView().hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        presenter.getView().hideProgress();
        presenter.getView().showError(R.string.addon_slideshow_error);
    }

    /**
     * Only a null AddOn or a null image list counts as an error here; an empty list still reaches
     * showSlideshow.
     */
    public void handleAddOn(AddOn addOn) {
        if (addOn == null || addOn.getSlideshowImages() == null) {
            presenter.getView().showError(R.string.addon_slideshow_error);
        } else {
            presenter.getView().showSlideshow(addOn);
        }
    }
}
