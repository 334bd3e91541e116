/*
 * Builds the SOAP getDeviceId request and parses its reply with SAX into a DeviceIdResponse. The
 * constructor pulls AppConfig and DeviceHelper from the application component, and
 * buildSoapRequest reads them, so injection has to finish before a request is built. During
 * parsing, startElement records the current local name and resets a text buffer, characters
 * accumulates text and copies it into the response for three known elements, and endElement clears
 * the name. getResponse returns the object created at startDocument, or null if no document has
 * been parsed yet.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.DeviceIdResponse;
import at.apa.pdfwlclient.util.DeviceHelper;
import timber.log.Timber;

import javax.inject.Inject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler communicates device-id requests with the PDFWL server
 */
public class GetDeviceIdHandler extends DefaultHandler {
    public static final String TAG = "at.apa.pdfwlclient.data.c.s";
    /**
     * Starts empty rather than null so the equals checks in characters work for text before the
     * first start tag; any name other than the three recognised ones leaves the response
     * untouched.
     */
    private String currentElement = "";
    private DeviceIdResponse response;
    private final StringBuilder elementText = new StringBuilder();

    // device and application information
    @Inject DeviceHelper deviceInfo;
    @Inject AppConfig config;

    public GetDeviceIdHandler() {
        APAWlApp app = APAWlApp.from(APAWlApp.getAppContext());
        app.getComponent().inject(this);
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
        sb.append("<pdf:getDeviceId>\n");
        sb.append("<iss:appKey>").append(config.getAppKey()).append("</iss:appKey>\n");
        sb.append("<iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        sb.append("<iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        sb.append("<iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        sb.append("<iss:clientVersion>").append(config.getClientVersion()).append("</iss:clientVersion>\n");
        sb.append("</pdf:getDeviceId>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");
        Timber.d("SOAPCALL GETDEVICEID \n" + sb.toString());
        return sb.toString();
    }

    /**************************************************************************************************
     * SAX Parser Event Handlers
     **************************************************************************************************/
    @Override
    public void startDocument() {
        Timber.d("### GetDeviceIdHandler: request device-id");
        // A fresh response is made for each parse, so reusing the handler does not carry values
        // over; the flags keep whatever DeviceIdResponse starts with until their elements arrive.
        response = new DeviceIdResponse();
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String namespaceURL, String localName, String qname, Attributes attr) {
        // currentElement is replaced at each start tag and cleared when an element ends.
        currentElement = localName;
        elementText.setLength(0);
    }

    @Override
    public void endElement(String namespaceURL, String localName, String qname) {
        currentElement = "";
    }

    @Override
    public void characters(char ch[], int startIndex, int endIndex) {
        // The third argument is a character count, since String(char[], int, int) takes an offset
        // and a count. Chunks that are exactly a newline or a single space are dropped, while
        // other whitespace, such as a newline followed by indentation, still reaches the buffer.
        String data = new String(ch, startIndex, endIndex);
        if (data.length() > 0 && !data.equals("\n") && !data.equals(" ")) {
            // A parser may deliver one value in several chunks, so the text is accumulated and the
            // setter is called again with the whole text so far; for a deviceId split as "ab" and
            // "c" the setter sees "ab" then "abc", leaving "abc".
            elementText.append(data);
            String value = elementText.toString();
            if (currentElement.equals("deviceId")) {
                response.setDeviceId(value);
            } else if (currentElement.equals("isNewDevice")) {
                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // text, including a partial chunk, gives false, and the last call with the
                // complete text wins.
                response.setNewDevice(Boolean.parseBoolean(value));
            } else if (currentElement.equals("isNewId")) {
                response.setNewId(Boolean.parseBoolean(value));
            }
        }
    }

    /**************************************************************************************************
     * Response data
     **************************************************************************************************/
    public DeviceIdResponse getResponse() {
        return response;
    }
}
