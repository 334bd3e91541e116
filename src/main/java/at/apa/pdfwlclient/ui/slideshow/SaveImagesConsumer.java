/*
 * Runs as a side step in the presenter's load chain: it parses the add-on's slideshow feed through
 * the presenter and stores the resulting image list on the AddOn before LoadSubscriber receives
 * it.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import io.reactivex.functions.Consumer;

class SaveImagesConsumer implements Consumer<AddOn> {
    final SlideshowPresenter presenter;

    SaveImagesConsumer(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(AddOn addOn) throws Exception {
        saveImages(addOn);
    }

    public void saveImages(AddOn addOn) throws Exception {
        addOn.setSlideshowImages(presenter.parseImages(addOn));
    }
}
