/*
 * Builds the SOAP envelope for a toogleIssueVisibility request that carries an issue id and the
 * desired active state, together with the app key, connection type, device id, device type, locale
 * and client version taken from injected helpers. As a SAX handler it empties textBuffer and
 * records the local name at each start tag and appends element text as it arrives, while each end
 * tag only logs the tag names. The constructor runs component injection before storing its two
 * arguments.
 */
package at.apa.pdfwlclient.data.soap;

import javax.inject.Inject;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;
public class IssueVisibilityParser extends DefaultHandler {

    private static final String TAG = "at.apa.pdfwlclient.data.c.ac";

    @Inject
    AppConfig appConfig;
    @Inject
    NetworkMonitor networkInfo;
    @Inject
    DeviceHelper deviceInfo;

    /**
     * Current element name
     */
    private String currentElement;
    /**
     * Holds the text of the element currently being read; reset at every start tag.
     */
    StringBuffer textBuffer;
    private String issueId;
    /**
     * Boxed Boolean appended with StringBuilder.append(Object), so true, false or null is written
     * into the body as the text true, false or null.
     */
    private Boolean targetActiveState;

    /**
     * Default constructor.
     */
    public IssueVisibilityParser(String issueId, Boolean visibilityState) {
        textBuffer = new StringBuffer();
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.issueId = issueId;
        this.targetActiveState = visibilityState;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        //clear the read buffer
        this.textBuffer.setLength(0);

        //set the current elements name
        this.currentElement = localName;
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // Each closing tag's uri, local name and qualified name are passed to Timber.d. Nothing
        // is stored.
        Timber.d(uri + " " + localName + " " + name);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.textBuffer.append(ch, start, length);
    }

    /**
     * Creates the SOAP message body for a request to toggle the visibility of an issue.
     *
     * @return the soap request body
     */
    public String buildRequestBody() {
        StringBuilder sb = new StringBuilder();
        // This envelope quotes attributes with single quotes, which XML accepts as well as double
        // quotes.
        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' " +
                "xmlns:pdf='http://soap-api.example' xmlns:iss='http://records.soap-api.example'>\n");
        sb.append("    <soapenv:Header/>\n");
        sb.append("    <soapenv:Body>\n");
        sb.append("        <pdf:toogleIssueVisibility>\n");
        sb.append("            <iss:appKey>");
        sb.append(this.appConfig.getAppKey());
        sb.append("</iss:appKey>\n");
        sb.append("            <iss:networkType>");
        sb.append(this.networkInfo.getConnectionType());
        sb.append("</iss:networkType>\n");
        sb.append("            <iss:udid>");
        sb.append(this.deviceInfo.getDeviceId());
        sb.append("</iss:udid>\n");
        sb.append("            <iss:issueId>");
        // The issue id and all helper values are appended without escaping.
        sb.append(this.issueId);
        sb.append("</iss:issueId>\n");
        sb.append("            <iss:deviceType>");
        sb.append(this.deviceInfo.getDeviceType());
        sb.append("</iss:deviceType>\n");
        sb.append("            <iss:deviceLocale>");
        sb.append(this.deviceInfo.getLocale());
        sb.append("</iss:deviceLocale>\n");
        sb.append("            <iss:clientVersion>");
        sb.append(this.appConfig.getClientVersion());
        sb.append("</iss:clientVersion>\n");
        sb.append("            <iss:targetActiveState>");
        sb.append(this.targetActiveState);
        sb.append("</iss:targetActiveState>\n");
        sb.append("        </pdf:toogleIssueVisibility>\n");
        sb.append("    </soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("createSoapBodyMessage toogleIssueVisibility \n" + sb.toString());
        return sb.toString();
    }
}
