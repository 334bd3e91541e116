package at.apa.pdfwlclient.ui.slideshow;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.MvpView;

public interface SlideshowView extends MvpView {

    /**
     * Methode zum Anzeigen eines Fehlers
     *
     * @param resId Die ResourceID of der Error-Text
     */
    void showError(@StringRes int resId);

    /**
     * Methode zum Anzeigen einer Slideshow
     *
     * @param addOn Das {@link AddOn} das die Slideshow enthält
     */
    void showSlideshow(AddOn addOn);

    /**
     * Shown when loading starts. LoadSubscriber hides it on both completion and error.
     */
    void showProgress();

    void hideProgress();
}
