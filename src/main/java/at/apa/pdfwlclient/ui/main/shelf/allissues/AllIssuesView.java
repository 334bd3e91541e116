/*
 * Declares the callbacks that the presenter and its observers drive on the shelf screen: replacing
 * or appending issue lists, selection, progress, notifications, and reloads triggered by bus
 * messages.
 */
package at.apa.pdfwlclient.ui.main.shelf.allissues;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.Hashtable;
import java.util.List;

public interface AllIssuesView extends MvpView{
    void showIssues(List<ShelfIssue> issues);
    void addIssues(List<ShelfIssue> issues);
    void loadIssues(boolean refresh);
    void setProgressVisible(boolean visible);
    void selectIssue(String id);
    void showNotification(String message);
    void updateDownloadProgress(Hashtable<String, ProgressItem> downloads);
    void hideLoading();
    void onFilterChanged();
    void onLoginRefresh();
}
