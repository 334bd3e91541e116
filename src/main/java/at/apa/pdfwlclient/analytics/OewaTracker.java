package at.apa.pdfwlclient.analytics;

import android.content.Context;
import android.text.TextUtils;

import at.apa.pdfwlclient.util.StringUtils;

import de.infonline.lib.u;
import de.infonline.lib.v;

public class OewaTracker extends ActionDispatcher {

    private final String basePath = "RedCont/Nachrichten/Sonstiges";

    private String trackingId;

    public OewaTracker(Context context, String worker) {
        super(worker);
        actionConfig = TrackingTarget.OEWA;
        this.trackingId = worker;
        // Without a tracking id the library is never set up, and sendOewaEvent sends nothing.
        if (!TextUtils.isEmpty(this.trackingId)) {
            de.infonline.lib.j.a(de.infonline.lib.t.OEWA).a(context, this.trackingId, false, de.infonline.lib.s.LIN);
        }
    }

    @Override
    public void onArticleEventPath(LogEvent event) {
        // Any null part becomes the text "null" through string concatenation before sanitizing.
        sendOewaEvent(sanitizeName(basePath + "/" + event.getIssueDate() + "/" + event.getIssueId() + "/" + event.getDisplayTitle()));
    }

    @Override
    public void onPresentPDFPage(LogEvent event) {
        sendOewaEvent(sanitizeName(basePath + "/" + event.getIssueDate() + "/" + event.getIssueId() + "/" + event.getPageLabel()));
    }

    private void sendOewaEvent(String eventName) {
        if (!TextUtils.isEmpty(trackingId)) {
            d.a.a_2.b("#STATISTIC- log(IOL)OEWAEvent " + eventName + ", by worker: " + worker);
            u viewEvent = new u(v.Appeared, eventName, "");
            de.infonline.lib.j.a(de.infonline.lib.t.OEWA).b(viewEvent);
            de.infonline.lib.j.a(de.infonline.lib.t.OEWA).i();
        }
    }

    /**
     * For example, "Big Day (2)" becomes "Big_Day__2". In the last class ",-/" is a range from
     * comma to slash, so commas, hyphens, dots and slashes are kept.
     */
    private String sanitizeName(String name) {
        return StringUtils.foldAccents(name)
                .replaceAll(" ", "_")
                .replaceAll("\\(", "_")
                .replaceAll("ß", "ss")
                .replaceAll("[^0-9a-zA-Z_,-/]", "");
    }
}
