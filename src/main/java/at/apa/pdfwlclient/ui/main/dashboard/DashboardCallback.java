/*
 * Declares what a dashboard host offers to the dashboard page: opening shelves and issues,
 * starting authentication, filter and location handling, download-state changes and widget
 * tracking. DashboardFragment implements it and hands itself to its web view client.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.HashMap;

public interface DashboardCallback {

    @Nullable
    Activity currentActivity();

    void openAllIssuesShelf();

    void openMyIssuesShelf();

    void openIssueById(final String issueId);

    void isValidDateFormat(String issueID, String mutationDate);

    void startMutationAuth(String type, boolean loginOnly);

    void forwardToMain(HashMap<String, String> filterMap);

    void applyAvailableFilter();

    void initLocationRequest();

    void onDownloadStateChanged(String issueId, boolean failure);

    void handleMapData(HashMap<String, String> filterMap, String contentBoxId, String dateFrom, String dateTo);

    void trackWidgetOpen(final String urlAction, final String widgetName);
}
