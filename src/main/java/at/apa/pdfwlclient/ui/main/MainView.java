/*
 * Callbacks that MainPresenter and its subscribers call on the main screen to show progress,
 * filters and refreshed content.
 */
package at.apa.pdfwlclient.ui.main;

import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.ui.MvpView;

public interface MainView extends MvpView {

    void showProgress();

    void refreshContent();

    void showFilters(AvailableFilterData filterData);

    void reset();
}
