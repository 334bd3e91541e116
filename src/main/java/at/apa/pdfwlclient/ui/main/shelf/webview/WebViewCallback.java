/*
 * Actions the shelf WebView client hands to its host: issue display, auth view, logout and filter
 * changes.
 */
package at.apa.pdfwlclient.ui.main.shelf.webview;

import java.util.HashMap;

public interface WebViewCallback {
    void showIssue(String strId);
    void showAuthView(String strQuery, boolean voucheronly);
    void logout();
    void setFilters(HashMap<String, String> params);

}
