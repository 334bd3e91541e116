/*
 * Sends view events for article and PDF page views to the OEWA session of the IOL library. The
 * constructor starts the session only when a tracking id is given, and sendOewaEvent checks the
 * same id, so with an empty id the tracker does nothing. Each view name is basePath plus issue
 * date, issue id and then the article title or page label, passed through sanitizeName.
 */
package at.apa.pdfwlclient.analytics;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.util.StringUtils;

import de.infonline.lib.IOLViewEvent;

import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionPrivacySetting;
import de.infonline.lib.IOLSessionType;
import timber.log.Timber;
public class OewaTracker extends ActionDispatcher {

    private final String basePath = "RedCont/Nachrichten/Sonstiges";

    private String trackingId;

    public OewaTracker(Context context, String worker) {
        super(worker);
        actionConfig = TrackingTarget.OEWA;
        this.trackingId = worker;
        if (!TextUtils.isEmpty(this.trackingId)) {
            IOLSession.getSessionForType(IOLSessionType.OEWA).initIOLSession(context, this.trackingId, false, IOLSessionPrivacySetting.LIN);
        }
    }

    @Override
    public void onPresentArticle(LogEvent event) {
        // Java string concatenation turns a null part into the text "null" before sanitizing.
        sendOewaEvent(sanitizeName(basePath + "/" + event.getIssueDate() + "/" + event.getIssueId() + "/" + event.getDisplayTitle()));
    }

    @Override
    public void onPresentPDFPage(LogEvent event) {
        sendOewaEvent(sanitizeName(basePath + "/" + event.getIssueDate() + "/" + event.getIssueId() + "/" + event.getPageLabel()));
    }

    private void sendOewaEvent(String eventName) {
        if (!TextUtils.isEmpty(trackingId)) {
            Timber.d("#STATISTIC- log(IOL)OEWAEvent " + eventName + ", by worker: " + value);
            // Each view is logged and then sendLoggedEvents is called, once per event.
            IOLViewEvent viewEvent = new IOLViewEvent(IOLViewEvent.IOLViewEventType.Appeared, eventName, "");
            IOLSession.getSessionForType(IOLSessionType.OEWA).logEvent(viewEvent);
            IOLSession.getSessionForType(IOLSessionType.OEWA).sendLoggedEvents();
        }
    }

    /**
     * After foldAccents, spaces and "(" become "_" and "ß" becomes "ss". Then every character
     * other than digits, ASCII letters, "_" and the range ",-/" (comma, hyphen, dot, slash) is
     * dropped. Example: "Top (News)" becomes "Top__News".
     */
    private String sanitizeName(String name) {
        return StringUtils.foldAccents(name)
                .replaceAll(" ", "_")
                .replaceAll("\\(", "_")
                .replaceAll("ß", "ss")
                .replaceAll("[^0-9a-zA-Z_,-/]", "");
    }
}
