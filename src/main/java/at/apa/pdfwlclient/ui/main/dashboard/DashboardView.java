package at.apa.pdfwlclient.ui.main.dashboard;

import at.apa.pdfwlclient.apacontentloader.events.ProgressItem;
import at.apa.pdfwlclient.data.model.AvailableIssuesData;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.Hashtable;

/**
 * Calls the presenter makes on the attached dashboard screen. Observers pair showProgress with
 * reset on both completion and error.
 */
public interface DashboardView extends MvpView {
  void showSyncStarted();

  void showSyncFinished();

  void showMessage(String message);

  void showProgress();

  void reset();

  void showDownloadStarted();

  void showLatestIssues(AvailableIssuesData issues, String issuesJsonString, String contentBoxId);

  void showContentStates(Hashtable<String, ProgressItem> progresses);
}
