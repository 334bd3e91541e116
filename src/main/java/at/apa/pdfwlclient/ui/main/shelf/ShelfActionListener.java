/*
 * Callback contract the shelf views call for user actions. It covers position-based issue actions
 * (open, download, remove, lock, share, menu), opening a submutation, attaching web views for
 * header content, and passing available and selected dates. IssueClickListener, for example,
 * passes adapter positions that it has already adjusted for a button header.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import java.util.Date;

public interface ShelfActionListener {

    void openIssue(ShelfIssue shelfIssue);
    void openIssueAt(int position);
    void openSubmutationAt(int position);
    void downloadIssueAt(int position);
    void removeIssueAt(int position);
    void toggleLockAt(int position);
    void shareIssueAt(int position);
    void showIssueMenuAt(int position);
    void attachWebView(WebView webView);
    void attachWebViewWithHeader(WebView viewById, TextView tvMutations, LinearLayout llDateBar);
    void setAvailableDates(Date[] availableDates);
    void setSelectedDates(Date[] selectedDates);
}
