package at.apa.pdfwlclient.ui.htmlreader.print;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the print dialog page inside the activity's web view. When the dialog page has loaded, it
 * hands the document to the page through the AndroidPrintDialog interface and forwards the page's
 * messages to it, so closing the dialog closes the activity.
 */
class PrintWebViewClient extends WebViewClient {

    // The page PrintDialogActivity loads.
    private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

    final PrintDialogActivity activity;

    PrintWebViewClient(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if ("https".equals(uri.getScheme()) && host != null
                && (host.equals("google.com") || host.endsWith(".google.com"))) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PRINT_DIALOG_URL.equals(url)) {
            // Submit the document: its type, title and Base64 content come from the interface.
            view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                    + "window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),"
                    + "window.AndroidPrintDialog.getContent()))");
            // Pass the dialog's messages on to the interface, which closes the activity on close.
            view.loadUrl("javascript:window.addEventListener('message',"
                    + "function(evt){window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
        }
    }
}
