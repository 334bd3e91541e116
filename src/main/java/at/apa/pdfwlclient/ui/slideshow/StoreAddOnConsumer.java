/*
 * First side step in the presenter's load chain: it asks the presenter's downloader to fetch the
 * add-on before SaveImagesConsumer parses its files.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import io.reactivex.functions.Consumer;

class StoreAddOnConsumer implements Consumer<AddOn> {
    final SlideshowPresenter presenter;

    StoreAddOnConsumer(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(AddOn addOn) throws Exception {
        storeAddOn(addOn);
    }

    public void storeAddOn(AddOn addOn) throws Exception {
        // Download failures are printed and swallowed, so the chain goes on to parse whatever is
        // already on disk.
        try {
            presenter.remote.downloadAddOn(addOn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
