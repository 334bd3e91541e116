/*
 * Builds the SOAP envelope that registers a push token with the server, along with the device
 * details and the send settings. Construction injects settings and deviceInfo, which buildRequest
 * reads for the app key, device id and device type. Although it extends the SAX handler, all three
 * parse callbacks are empty, so parsing a reply with it reads nothing from the response.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdatePushTokenHandler extends DefaultHandler {

    AppConfig settings;
    DeviceHelper deviceInfo;

    public UpdatePushTokenHandler() {
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
    }

    /**
     * The range strings are written inside the from and to elements exactly as passed, with no
     * format checks here.
     */
    public String buildRequest(String pushToken, boolean sendPushNotificationImmediately, String rangeFrom, String rangeTo) {

        StringBuilder body = new StringBuilder();

        body.append("<?xml version=\"1.0\"?>\n");
        body.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pdf=\"http://pdfwlserver.apa.at\" xmlns:iss=\"http://issue.pdfwlserver.apa.at\">\n");
        body.append("<soapenv:Header/>\n");
        body.append("<soapenv:Body>\n");
        body.append("<pdf:updatePushToken>\n");
        body.append("<iss:appKey>");
        body.append(settings.getAppKey());
        body.append("</iss:appKey>\n");
        body.append("<iss:udid>");
        body.append(deviceInfo.getDeviceId());
        body.append("</iss:udid>\n");
        body.append("<iss:deviceType>");
        body.append(deviceInfo.getDeviceType());
        body.append("</iss:deviceType>\n");
        body.append("<iss:deviceLocale>");
        // The locale comes from the JVM default Locale, not from deviceInfo, in a form such as
        // "de_AT".
        body.append(Locale.getDefault().toString());
        body.append("</iss:deviceLocale>\n");
        body.append("<iss:pushToken>");
        body.append(pushToken);
        body.append("</iss:pushToken>\n");
        body.append("<iss:sendPushNotificationsImmediately>");
        // Appending the boolean writes the text "true" or "false".
        body.append(sendPushNotificationImmediately);
        body.append("</iss:sendPushNotificationsImmediately>\n");
        body.append("<iss:sendRanges>\n<from>");
        body.append(rangeFrom);
        body.append("</from>\n<to>");
        body.append(rangeTo);
        body.append("</to>\n</iss:sendRanges>\n");


        body.append("</pdf:updatePushToken>\n");
        body.append("</soapenv:Body>\n");
        body.append("</soapenv:Envelope>\n");
        Timber.d("SOAPCALL UPDATEPUSHTOKEN \n" + body.toString());
        return body.toString();
    }

    /**
     * All three callbacks are empty overrides, so the reply's content is ignored.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

    }
}
