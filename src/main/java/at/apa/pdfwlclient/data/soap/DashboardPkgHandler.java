/*
 * Requests the latest dashboard package for this app and device and parses the reply into a
 * DashboardPkgRmt. buildDashboardPkgRequest sends the app key, the device id and the stored
 * pre-release choice. During parsing, each start tag clears the text buffer. Each known end tag
 * copies the trimmed text into the package object created in the constructor, which
 * getDashboardPkg returns.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.DashboardPkgRmt;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import java.text.ParseException;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DashboardPkgHandler extends DefaultHandler {
    DeviceHelper deviceInfo;
    AppSettings preferences;
    AppConfig localStore;

    StringBuffer textBuffer = new StringBuffer();
    /**
     * Created once per handler; fields missing from the reply keep the values the new object
     * started with.
     */
    private DashboardPkgRmt dashboardPkg;

    public DashboardPkgHandler() {
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        dashboardPkg = new DashboardPkgRmt();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        textBuffer.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("appKey")) {
            dashboardPkg.setAppKey(textBuffer.toString().trim());
        } else if (localName.equals("fileName")) {
            dashboardPkg.setFileName(textBuffer.toString().trim() + "");
        } else if (localName.equals("release")) {
            // Integer.valueOf throws NumberFormatException for empty or non-numeric text, and it
            // is not caught here.
            dashboardPkg.setRelease(Integer.valueOf(textBuffer.toString().trim()));
        } else if (localName.equals("preRelease")) {
            // Boolean.valueOf gives true only for "true" in any letter case.
            dashboardPkg.setPrerelease(Boolean.valueOf(textBuffer.toString().trim()));
        } else if (localName.equals("changeTime")) {
            try {
                // Uses the shared date format from ServiceConstants. On ParseException the error
                // is logged and changeTime stays unset.
                Date d = ServiceConstants.isoDateFormat.parse(textBuffer.toString().trim());
                dashboardPkg.setChangeTime(d);
            } catch (ParseException pe) {
                Timber.e(pe, pe.getMessage());
            }
        } else if (localName.equals("url")) {
            dashboardPkg.setUrl(textBuffer.toString().trim());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    //region Properties
    public DashboardPkgRmt getDashboardPkg() {
        return this.dashboardPkg;
    }
    //endregion

    public String buildDashboardPkgRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pdf=\"http://pdfwlserver.apa.at\">\n");
        sb.append("    <soapenv:Header/>\n");
        sb.append("    <soapenv:Body>\n");
        sb.append("        <pdf:getLatestDashboardPkg>\n");
        sb.append("            <appKey>").append(localStore.getAppKey()).append("</appKey>\n");
        sb.append("            <deviceId>").append(deviceInfo.getDeviceId()).append("</deviceId>\n");
        // Sends the stored pre-release setting as true or false.
        sb.append("            <preRelease>").append(preferences.isPreRelease()).append("</preRelease>\n");
        sb.append("        </pdf:getLatestDashboardPkg>\n");
        sb.append("    </soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("createSoapBodyMessage DashboardPkgRmt \n" + sb.toString());

        return sb.toString();
    }
}
