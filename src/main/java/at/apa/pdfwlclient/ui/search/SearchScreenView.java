/*
 * Declares what a search presenter can ask of its screen: resetting, showing messages, warnings,
 * progress, a title, search data, results and grouped adapter models, handing out its
 * SearchAdapter, and closing a dialog, the keyboard or the view. It extends MvpView, and each
 * implementation decides how every call is displayed; the two showProgress overloads differ only
 * by an int header type code.
 */
package at.apa.pdfwlclient.ui.search;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.SearchResultItem;
import at.apa.pdfwlclient.ui.MvpView;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapter;
import at.apa.pdfwlclient.ui.search.adapter.SearchAdapterModelHead;

import java.util.Hashtable;
import java.util.List;

public interface SearchScreenView extends MvpView {

    void reset();

    void showMessage(@StringRes int anyMessage);

    void showSearchData(SearchDataForServer data);

    void showResults(List<SearchResultItem> results);

    void showAdapterModels(List<SearchAdapterModelHead> models, SearchDataForServer data);

    void showHeads(List<SearchAdapterModelHead> heads);

    SearchAdapter getFilterAdapter();

    void hideDialog();

    void showWarning(@StringRes int anyMessage);

    void showDetails(Hashtable<String, ProgressItem> stat);

    void showProgress();

    void showProgress(int headerTypeCode);

    void finishView();

    void showTitle(String title);

    void hideKeyboard();

    /**
     * A search ended without a hit.
     */
    void showNothingFound();


}
