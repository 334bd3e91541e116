/*
 * Builds the SOAP request that checks a subscription number and password with the server, and
 * parses the reply into an AboCheckData. buildCheckAboRequest combines the arguments with device,
 * network and stored settings. As a side effect it clears the stored confirmed flag after sending
 * its current value. The SAX callbacks track the current element name and read only the validAbo
 * flag and the aboLoginErrorMessage text into the AboCheckData made in the constructor, which
 * getAboCheckData returns.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.AboCheckData;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import timber.log.Timber;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CheckAboUserHandler extends DefaultHandler {
    public static final String TAG = "at.apa.pdfwlclient.data.c.m";

    AppConfig localStore;
    AppSettings preferences;
    NetworkMonitor networkInfo;
    DeviceHelper deviceInfo;

    /**
     * Created once in the constructor and never replaced, so parsing a second document with the
     * same handler writes into the same object.
     */
    private AboCheckData aboCheckData;
    private String currentElement = "";
    /**
     * Accumulates the chunks of one error message; it is cleared at every end tag.
     */
    private final StringBuilder errorMessage = new StringBuilder();

    public CheckAboUserHandler() {
        super();
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        aboCheckData = new AboCheckData();
    }

    public String buildCheckAboRequest(String aboNr, String aboZip) {
        StringBuilder sb = new StringBuilder();

        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'  xmlns:pdf='http://pdfwlserver.apa.at' xmlns:iss='http://issue.pdfwlserver.apa.at'>\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");
        sb.append("<pdf:checkAboUser>\n");
        sb.append("<iss:appKey>").append(localStore.getAppKey()).append("</iss:appKey>\n");
        sb.append("<iss:networkType>").append(networkInfo.getConnectionType()).append("</iss:networkType>\n");
        sb.append("<iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        sb.append("<iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        sb.append("<iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        // The user-entered number and password go through escapeXml; the other values come from
        // the device and stored settings and are appended as they are.
        sb.append("<iss:aboNo>").append(AnalyticsParams.escapeXml(aboNr)).append("</iss:aboNo>\n");
        sb.append("<iss:aboPwd>").append(AnalyticsParams.escapeXml(aboZip)).append("</iss:aboPwd>\n");
        sb.append("<iss:aboConfirmed>").append(preferences.isAboConfirmed()).append("</iss:aboConfirmed>\n");
        // Sends only whether an AES key is stored, as true or false.
        sb.append("<iss:secret>").append(localStore.hasAesKey()).append("</iss:secret>\n");
        sb.append("<iss:region>").append(preferences.getFilterValue("REGION")).append("</iss:region>\n");
        sb.append("<iss:clientVersion>").append(localStore.getClientVersion()).append("</iss:clientVersion>\n");
        sb.append("</pdf:checkAboUser>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        // The flag read above is already in the request. Resetting it here means a confirmed state
        // is reported in one request only, and a later build sends false unless the flag is set
        // again.
        if (preferences.isAboConfirmed()) {
            preferences.setAboConfirmed(false);
        }

        // the request body holds the password and is therefore not logged
        Timber.d("SOAPCALL CHECKABOUSER");

        return sb.toString();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // currentElement is cleared at its end tag, so text that follows it is not assigned to
        // it. The filter below drops chunks that are a single newline or a single space.
        currentElement = localName;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        currentElement = "";
        // Clearing at every end tag means a message is built only from the chunks delivered
        // between its own start and end tags.
        errorMessage.setLength(0);
    }

    @Override
    public void characters(char ch[], int start, int length) {
        String characters = new String(ch, start, length);
        if (characters.length() > 0) {
            if (!characters.equals("\n") && !characters.equals(" ")) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text marks the subscription invalid.
                if (currentElement.equals("validAbo")) {
                    boolean cc = Boolean.parseBoolean(characters);
                    if (cc) {
                        aboCheckData.setAboValid(true);
                    } else {
                        aboCheckData.setAboValid(false);
                    }
                } else if (currentElement.equals("aboLoginErrorMessage")) {
                    // SAX may split the text across several calls, so each chunk is appended and
                    // the whole message so far is stored again. For example, chunks "Wrong " and
                    // "number" store "Wrong " first, then "Wrong number".
                    errorMessage.append(characters);
                    aboCheckData.setErrorMessage(errorMessage.toString());
                }
            }
        }
    }

    /**
     * Both document callbacks do nothing, so no state is reset between parses.
     */
    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    //region Properties

    public AboCheckData getAboCheckData() {
        return aboCheckData;
    }

    //endregion

}
