/*
 * Builds the SOAP getIssueVisibility request for one issue and parses the reply into a single
 * Boolean. The issue id is fixed at construction, after the application component has injected
 * AppConfig, NetworkMonitor and DeviceHelper, which buildSoapRequest then reads together with the
 * id. While parsing, each start tag empties a shared text buffer, characters appends every chunk,
 * and the end of a return element turns the buffer into the visibility flag that getVisible
 * exposes.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;
import timber.log.Timber;

import javax.inject.Inject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GetIssueVisibilityHandler extends DefaultHandler {
    private static final String TAG = "at.apa.pdfwlclient.data.c.w";
    private String currentElement;
    /**
     * Stays false when the reply holds no return element.
     */
    private Boolean visible = false;
    StringBuffer contentBuffer = new StringBuffer();
    private String issueId;

    @Inject AppConfig config;
    @Inject NetworkMonitor networkInfo;
    @Inject DeviceHelper deviceInfo;

    public GetIssueVisibilityHandler(String issueId) {
        APAWlApp app = APAWlApp.from(APAWlApp.getAppContext());
        app.getComponent().inject(this);

        this.issueId = issueId;
    }

    @Override
    public void startElement(String namespaceURL, String localName, String qname, Attributes attr) {
        // Because the buffer is cleared at each start tag, at an end tag it holds only the text
        // since the latest start tag.
        contentBuffer.setLength(0);
        currentElement = localName;
    }

    @Override
    public void endElement(String namespaceURL, String localName, String qname) {
        Timber.d(namespaceURL + " " + localName + " " + qname);
        if (localName.equals("return")) {
            // Boolean.valueOf is true only for "true" in any letter case; the buffer is not
            // trimmed, so a value with surrounding whitespace such as " true" gives false.
            visible = Boolean.valueOf(contentBuffer.toString());
        }
    }

    @Override
    public void characters(char chars[], int start, int length) {
        // Every chunk is appended, whitespace included, so a value split across several calls is
        // whole again before endElement reads it.
        contentBuffer.append(chars, start, length);
    }

    public Boolean getVisible() {
        return visible;
    }

    public String buildSoapRequest() {
        StringBuilder soapRequest = new StringBuilder();

        soapRequest.append("<?xml version='1.0'?>\n");
        soapRequest.append(
                "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' " +
                        "xmlns:pdf='http://ws.publisher.example' " +
                        "xmlns:iss='http://edition.publisher.example'>\n");
        soapRequest.append("    <soapenv:Header/>\n");
        soapRequest.append("    <soapenv:Body>\n");
        soapRequest.append("        <pdf:getIssueVisibility>\n");
        soapRequest.append("            <iss:appKey>").append(config.getAppKey()).append("</iss:appKey>\n");
        soapRequest.append("            <iss:networkType>").append(networkInfo.getConnectionType()).append("</iss:networkType>\n");
        soapRequest.append("            <iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        soapRequest.append("            <iss:issueId>").append(issueId).append("</iss:issueId>\n");
        soapRequest.append("            <iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        soapRequest.append("            <iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        soapRequest.append("            <iss:clientVersion>").append(config.getClientVersion()).append("</iss:clientVersion>\n");
        soapRequest.append("        </pdf:getIssueVisibility>\n");
        soapRequest.append("    </soapenv:Body>\n");
        soapRequest.append("</soapenv:Envelope>\n");

        Timber.d("createSoapBodyMessage getIssueVisibility \n" + soapRequest.toString());
        return soapRequest.toString();
    }
}
