/*
 * View contract a presenter drives for issue screens: showing errors, download info and dialogs,
 * opening an issue at a news item or page, marking an issue downloaded, and resetting the screen.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.ui.MvpView;

public interface IssueView extends MvpView {

  void showError(String message);

  void showDownloadInfo(String issueId);

  void showDeleteDialog(String issueId);

  void showConfirm(String issueId, boolean pageView);

  void openIssueWithNews(String issueId, String newsItemId, boolean withNews, boolean fromNotification);

  void openNewsItem(String issueId, String newsItemId, boolean fromNotification);

  void openPage(String issueId, String pageId, boolean fromNotification);

  void showIssue(String issueId);

  void setDownloaded(String issueId, boolean paidIssue);

  void showBookmarkDialog(String issueId,String newsItemId , String newsItemName, String newsItemLead);

  void reset();
}
