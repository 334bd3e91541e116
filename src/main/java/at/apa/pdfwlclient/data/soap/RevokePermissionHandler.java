/*
 * Builds the SOAP envelope that asks the server to revoke a permission for this app key and
 * device, and also serves as a SAX handler for the reply. Construction has the application
 * component fill settings and deviceInfo, and buildRequest reads both, so requests should come
 * from an instance made through that constructor. While a reply is parsed, startElement clears the
 * buffer and records the element name, characters gathers the text, and endElement only logs. The
 * parsed values are not kept anywhere callers can read, so the reply is only visible in the log.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RevokePermissionHandler extends DefaultHandler {

    private static final String LOG_TAG =  RevokePermissionHandler.class.getName();

    /**
     * Text of the element being parsed; cleared at each start tag so only the latest element's
     * text is held.
     */
    StringBuffer buffer = new StringBuffer();

    AppConfig settings;
    DeviceHelper deviceInfo;

    private String currentElement;

    private String permission;

    public RevokePermissionHandler(String permission) {
        // Dependencies are injected before the permission is stored, so buildRequest finds
        // settings and deviceInfo already in place.
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.permission = permission;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        buffer.setLength(0);
        currentElement = localName;
    }

    public void endElement(String uri, String localName, String qName) {
        Timber.d(uri + " " + localName + " " + qName);
    }

    @Override
    public void characters(char[] chars, int start, int length) {
        buffer.append(chars, start, length);
    }

    public String buildRequest () {
        StringBuilder body = new StringBuilder();

        body.append("<?xml version='1.0'?>\n");
        body.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pdf=\"http://pdfwlserver.apa.at\">\n");
        body.append("    <soapenv:Header/>\n");
        body.append("    <soapenv:Body>\n");
        body.append("        <pdf:revokePermission>\n");
        body.append("            <appKey>");
        // A null app key, device id or permission is appended by StringBuilder as the literal text
        // "null" rather than an empty element.
        body.append(settings.getAppKey());
        body.append("</appKey>\n");
        body.append("            <deviceId>");
        body.append(deviceInfo.getDeviceId());
        body.append("</deviceId>\n");
        body.append("            <permission>");
        body.append(permission);
        body.append("</permission>\n");
        body.append("        </pdf:revokePermission>\n");
        body.append("    </soapenv:Body>\n");
        body.append("</soapenv:Envelope>\n");

        Timber.d("createSoapBodyMessage revokePermission \n" + body.toString());
        return body.toString();
    }
}
