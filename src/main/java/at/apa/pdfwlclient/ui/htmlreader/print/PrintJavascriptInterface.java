package at.apa.pdfwlclient.ui.htmlreader.print;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Gives the print dialog page the document from the activity's intent (the article file as data,
 * its MIME type and the "title" extra) and closes the activity when the dialog closes.
 */
class PrintJavascriptInterface {

    final PrintDialogActivity activity;

    PrintJavascriptInterface(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getType() {
        return activity.intent.getType();
    }

    @JavascriptInterface
    public String getTitle() {
        return activity.intent.getStringExtra("title");
    }

    /**
     * The document file Base64-encoded, or "" when it can't be read.
     */
    @JavascriptInterface
    public String getContent() {
        try (InputStream is = activity.getContentResolver().openInputStream(activity.intent.getData())) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) >= 0) {
                content.write(buffer, 0, n);
            }
            return Base64.encodeToString(content.toByteArray(), Base64.DEFAULT);
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "print document could not be read");
        }
        return "";
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        if (message != null && message.startsWith("cp-dialog-on-close")) {
            activity.finish();
        }
    }
}
