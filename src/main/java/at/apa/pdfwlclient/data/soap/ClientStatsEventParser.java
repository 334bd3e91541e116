/*
 * Builds the SOAP envelope for a createClientStatsEvent request and, as a SAX handler, reads the
 * reply for fault details. The constructor runs component injection before storing the issue id
 * and event type, which buildRequestBody later writes into the body with the injected app key,
 * device id, current time and optional username. While parsing, each start tag empties textBuffer
 * and characters appends to it, so at an end tag the buffer holds the text of the element just
 * closed.
 */
package at.apa.pdfwlclient.data.soap;

import android.text.TextUtils;

import javax.inject.Inject;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;
public class ClientStatsEventParser extends DefaultHandler {
    /**
     * Turns true when an AuthorisationException element closes and is never set back to false
     * within this class.
     */
    private boolean authorisationFailed = false;
    /**
     * Fault text and code start empty and keep the last value seen if the reply holds several such
     * elements.
     */
    private String faultString = "";
    private String faultCode = "";
    private final StringBuffer textBuffer;
    private final String issueId;
    private final String eventType;

    @Inject
    DeviceHelper deviceInfo;
    @Inject
    AppConfig appConfig;
    @Inject
    AuthManager userInfo;
    @Inject
    DateFormatHelper dateFormatter;

    public ClientStatsEventParser(String issueId, String eventType) {
        this.textBuffer = new StringBuffer();
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.issueId = issueId;
        this.eventType = eventType;

    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        //clear the read buffer
        textBuffer.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) {

        // Only these three local names have an effect; every other element's text is dropped when
        // the next start tag clears the buffer.
        switch (localName) {
            case "faultstring":
                this.faultString = this.textBuffer.toString().trim();
                break;
            case "faultcode":
                this.faultCode = this.textBuffer.toString().trim();
                break;
            case "AuthorisationException":
                authorisationFailed = true;
                break;
        }
    }

    /**
     * Creates the SOAP message body for a client stats event request.
     *
     * @return - the SOAP request body
     */
    public String buildRequestBody() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:pdf=\"http://soap-api.example\" xmlns:iss=\"http://records.soap-api.example\">\n");
        sb.append("    <soapenv:Header/>\n");
        sb.append("    <soapenv:Body>\n");
        sb.append("        <pdf:createClientStatsEvent>\n");
        sb.append("            <statsEventData>\n");
        sb.append("                <appKey>");
        sb.append(appConfig.getAppKey());
        sb.append("</appKey>\n");
        sb.append("                <deviceId>");
        sb.append(deviceInfo.getDeviceId());
        sb.append("</deviceId>\n");
        sb.append("                <eventType>");
        sb.append(eventType);
        sb.append("</eventType>\n");
        sb.append("                <eventTime>");
        // The event time is the moment this method runs, formatted by formatIsoDateTime, so
        // building the body twice yields two different timestamps.
        sb.append(dateFormatter.formatIsoDateTime(new Date()));
        sb.append("</eventTime>\n");
        sb.append("                <issueId>");
        sb.append(issueId);
        sb.append("</issueId>\n");
        // TextUtils.isEmpty is true for null and for an empty string, so the userInfo element is
        // left out entirely when no username is known.
        if (!TextUtils.isEmpty(userInfo.getUsername())) {
            sb.append("                <userInfo>");
            // Only the username goes through escapeXml; the app key, device id, event type and
            // issue id are inserted as given.
            sb.append(AnalyticsParams.escapeXml(userInfo.getUsername()));
            sb.append("</userInfo>\n");
        }
        sb.append("            </statsEventData>\n");
        sb.append("        </pdf:createClientStatsEvent>\n");
        sb.append("    </soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL ISSUE_DOWNLOAD \n" + sb.toString());
        return sb.toString();
    }
}
