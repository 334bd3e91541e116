package at.apa.pdfwlclient.ui.main.shelf.myissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.Hashtable;
import java.util.List;

/**
 * View contract the presenter drives. showProgress and reset wrap each local load.
 */
public interface MyIssuesView extends MvpView {

    void showIssues(List<ShelfIssue> issues);

    void showDownloadProgress(Hashtable<String, ProgressItem> progressHashtable);

    void showProgress();

    void reset();

}
