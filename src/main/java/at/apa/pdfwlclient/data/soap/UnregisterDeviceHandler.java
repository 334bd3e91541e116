/*
 * Builds the SOAP request that unregisters this device, identified by app key, device id and an
 * external id supplied by the caller. The SAX callbacks only collect element text into a buffer.
 * endElement and the document callbacks do nothing, so parsing a reply with this handler extracts
 * no values.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UnregisterDeviceHandler extends DefaultHandler {
    AppConfig localStore;
    DeviceHelper deviceInfo;

    StringBuffer textBuffer = new StringBuffer();

    public UnregisterDeviceHandler() {
        super();
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
    }

    /**
     * A null uniqueWorkerId is appended by StringBuilder as the text null.
     */
    public String buildUnregisterRequest(String uniqueWorkerId) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'  xmlns:pdf='http://pdfwlserver.apa.at' xmlns:iss='http://issue.pdfwlserver.apa.at'>\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");

        sb.append("<pdf:unregisterDevice>\n");
        sb.append("<appKey>").append(localStore.getAppKey()).append("</appKey>\n");
        sb.append("<deviceId>").append(deviceInfo.getDeviceId()).append("</deviceId>\n");
        sb.append("<externalId>").append(uniqueWorkerId).append("</externalId>\n");
        sb.append("</pdf:unregisterDevice>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL BOOKMARKS UNREGISTER DEVICE \n" + sb.toString());

        return sb.toString();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clears the buffer at each start tag, so it holds only the text since the latest one.
        textBuffer.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }
}
