/*
 * Callbacks that the archive presenter and its observers call on the shelf screen.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.Hashtable;
import java.util.List;

public interface ArchiveView extends MvpView {

    void reset();

    void setLoading(Boolean running);

    void showIssues(List<ShelfIssue> issueList);

    void showDateRangeWarning();

    void showDownloadProgress(Hashtable<String, ProgressItem> progressTable);

    void showNotification(String bookmarksNotification);

    void showProgress();

    /**
     * Used when a load asks to replace the shown issues; showIssues is used otherwise.
     */
    void showNewIssues(List<ShelfIssue> shelfIssues);

    void refreshIssues();
}
