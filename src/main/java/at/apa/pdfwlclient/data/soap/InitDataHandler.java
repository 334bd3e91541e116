/*
 * Builds the SOAP init request and parses the reply into an InitData object, with one side effect
 * on AppSettings. The constructor injects AppConfig, AppSettings, NetworkMonitor and DeviceHelper
 * and stamps the local date, which buildSoapRequest then sends along with device and network
 * details. During parsing, startElement and endElement track the element currently open, and
 * characters maps the text of known element names onto InitData setters. getInitData returns the
 * same InitData instance that parsing filled in.
 */
package at.apa.pdfwlclient.data.soap;

import android.os.Build;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.InitData;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;
import timber.log.Timber;

import java.util.Date;

import javax.inject.Inject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class InitDataHandler extends DefaultHandler {
    private String currentElement = "";
    private InitData initData = new InitData();
    /**
     * Set once in the constructor, so the request carries the time the handler was created, not
     * the time buildSoapRequest runs.
     */
    private String localDate = "";
    /**
     * needsStartScreens, aboNo and aboPwd have no setters in this class, so every request sends
     * true and two empty credential elements.
     */
    private boolean needsStartScreens = true;
    private String aboNo = "";
    private String aboPwd = "";
    private String deviceOs = "Android " + Build.VERSION.RELEASE;

    // app-wide common components
    @Inject AppConfig config;
    @Inject AppSettings appSettings;
    @Inject NetworkMonitor networkInfo;
    @Inject DeviceHelper deviceInfo;

    public InitDataHandler() {
        APAWlApp app = APAWlApp.from(APAWlApp.getAppContext());
        app.getComponent().inject(this);
        localDate = ServiceConstants.headerDateFormat.format(new Date());
    }

    /**************************************************************************************************
     * Generate XML request
     **************************************************************************************************/
    public String buildSoapRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0'?>\n");
        sb.append(
                "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'" +
                        "  xmlns:pdf='http://ws.publisher.example'" +
                        " xmlns:iss='http://edition.publisher.example'>\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");
        sb.append("<pdf:init>\n");
        sb.append("<iss:appKey>").append(config.getAppKey()).append("</iss:appKey>\n");
        sb.append("<iss:networkType>").append(networkInfo.getConnectionType()).append("</iss:networkType>\n");
        sb.append("<iss:localDate>").append(localDate).append("</iss:localDate>\n");
        sb.append("<iss:lastIssueDate>Tue, 18 Jan 2011 00:00:00 +0100</iss:lastIssueDate>\n");
        sb.append("<iss:lastIssueMutation>Tue, 18 Jan 2011 00:00:00 +0100</iss:lastIssueMutation>\n");
        sb.append("<iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        sb.append("<iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        // Credentials pass through AnalyticsParams.escapeXml before they are placed in element
        // text.
        sb.append("<iss:aboNo>").append(AnalyticsParams.escapeXml(aboNo)).append("</iss:aboNo>\n");
        sb.append("<iss:aboPwd>").append(AnalyticsParams.escapeXml(aboPwd)).append("</iss:aboPwd>\n");
        sb.append("<iss:needsStartScreens>").append(needsStartScreens).append("</iss:needsStartScreens>\n");
        sb.append("<iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        sb.append("<iss:deviceOS>").append(deviceOs).append("</iss:deviceOS>\n");
        sb.append("<iss:clientVersion>").append(config.getClientVersion()).append("</iss:clientVersion>\n");
        sb.append("</pdf:init>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");
        Timber.d("SOAPCALL INIT \n" + sb.toString());
        return sb.toString();
    }

    /**************************************************************************************************
     * SAX Parser Event Handlers
     **************************************************************************************************/
    @Override
    public void startDocument() {
        // The two start-screen URLs are built by concatenation in characters, so they are reset to
        // empty at the start of each document; otherwise text from an earlier parse with this
        // handler would be prefixed.
        initData.setStartScreenHtmlLandscape("");
        initData.setStartScreenHtmlPortrait("");
    }

    @Override
    public void startElement(String namespaceURL, String localName, String qname, Attributes attr) {
        // Only the latest start tag's local name is kept, so text directly inside a parent, such
        // as indentation between a parent and its first child, is matched against the parent's
        // name.
        currentElement = localName;
    }

    @Override
    public void endElement(String namespaceURL, String localName, String qname) {
        // Clearing on every end tag makes text after a closing tag fall through all branches in
        // characters.
        currentElement = "";
    }

    @Override
    public void characters(char ch[], int startIndex, int endIndex) {
        // The third argument is a count. Chunks equal to exactly a newline or a single space are
        // skipped, while other whitespace reaches the branches below.
        String data = new String(ch, startIndex, endIndex);
        if (data.length() > 0 && !data.equals("\n") && !data.equals(" ")) {
            // Apart from the two start-screen URLs, each branch uses only the current chunk, so if
            // the parser splits a value the last chunk overwrites the earlier ones.
            if (currentElement.equals("authorized")) {
                initData.setAuthorized(Boolean.parseBoolean(data));
            } else if (currentElement.equals("admin")) {
                initData.setAdmin(Boolean.parseBoolean(data));
            } else if (currentElement.equals("availableSince")) {
                initData.setAvailableSince(data);
            } else if (currentElement.equals("currentAppKey")) {
                // This value goes to the injected AppSettings during parsing rather than into
                // initData, so it is written even if a later element makes the parse fail.
                appSettings.setCurrentAppKey(data);
            } else if (currentElement.equals("furtherStartScreenDuration")) {
                // Integer.parseInt throws NumberFormatException on non-numeric text, which escapes
                // from characters and ends the parse; the same holds for startScreenDuration,
                // serverVersion and archivePeriod.
                initData.setFurtherStartScreenDuration(Integer.parseInt(data));
            } else if (currentElement.equals("startScreenDuration")) {
                initData.setStartScreenDuration(Integer.parseInt(data));
            } else if (currentElement.equals("startScreenHtmlLandscapeUrl")) {
                // Appends each chunk to the current value, so a value delivered as "part1" and
                // "part2" ends up as "part1part2".
                initData.setStartScreenHtmlLandscape(initData.getStartScreenHtmlLandscape() + data);
            } else if (currentElement.equals("startScreenHtmlPortraitUrl")) {
                initData.setStartScreenHtmlPortrait(initData.getStartScreenHtmlPortrait() + data);
            } else if (currentElement.equals("remainingFreeDays")) {
                initData.setRemainingFreeDays(data);
            } else if (currentElement.equals("serverVersion")) {
                initData.setServerVersion(Integer.parseInt(data));
            } else if (currentElement.equals("archivePeriod")) {
                initData.setArchivePeriod(Integer.parseInt(data));
            } else if (currentElement.equals("searchAvailableSince")) {
                initData.setSearchAvailableSince(data);
            } else if (currentElement.equals("searchEnabled")) {
                initData.setArchiveSearchEnabled(Boolean.parseBoolean(data));
            } else if (currentElement.equals("voucherAvailable")) {
                initData.setVoucherAvailable(Boolean.parseBoolean(data));
            } else if (currentElement.equals("deviceLogPassword")) {
                initData.setDeviceLogPassword(data);
            } else if (currentElement.equals("deviceLogUrl")) {
                initData.setDeviceLogUrl(data);
            } else if (currentElement.equals("deviceLogUsername")) {
                initData.setDeviceLogUsername(data);
            }
        }
    }

    /**************************************************************************************************
     * Response data
     **************************************************************************************************/
    public InitData getInitData() {
        return initData;
    }

}
