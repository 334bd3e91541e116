/*
 * Requests the details of one issue over SOAP and turns the reply into an IssueDetailsResponse or
 * one of two exceptions. buildSoapRequest must run first: it remembers the requested issue id,
 * which getIssueDetails later compares with the id the server returned. The SAX callbacks collect
 * element text in a buffer that each start tag clears, create a fresh response at an issue or
 * return element, and copy each known leaf value into it at its end tag. Once parsing ends,
 * getIssueDetails reads the authorization flag and the response built during the parse and returns
 * the response or throws.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.IssueDetailsResponse;
import at.apa.pdfwlclient.exceptions.InvalidAboException;
import at.apa.pdfwlclient.exceptions.IssueNotAvailableException;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import timber.log.Timber;

import java.util.List;

import javax.inject.Inject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IssueDetailsHandler extends DefaultHandler {
    private String issueId;
    private IssueDetailsResponse response = null;
    /**
     * Assumed true until an authorized element says otherwise, so a reply without that element
     * counts as authorized.
     */
    private boolean authorized = true;
    private boolean authorisationFailed = false;
    private String faultString = "";
    private String faultCode = "";
    private String aboLoginErrorMessage = "";
    StringBuffer contentBuffer = new StringBuffer();

    // app-wide common components
    @Inject AppConfig config;
    @Inject AppSettings appSettings;
    @Inject DateFormatHelper dateFormatter;
    @Inject DeviceHelper deviceInfo;

    public IssueDetailsHandler() {
        APAWlApp app = APAWlApp.from(APAWlApp.getAppContext());
        app.getComponent().inject(this);
    }

    /**
     * Stores issueId in the handler before building, because getIssueDetails needs it after the
     * reply is parsed.
     */
    public String buildSoapRequest(String issueId, String aboPwd, String aboNo, List<String> paymentReceipts) {
        this.issueId = issueId;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>\n");
        sb.append(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" +
                        " xmlns:pdf=\"http://ws.publisher.example\"" +
                        " xmlns:iss=\"http://edition.publisher.example\">\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");
        sb.append("<pdf:issueDetails>\n");
        sb.append("<iss:appKey>").append(config.getAppKey()).append("</iss:appKey>\n");
        sb.append("<iss:udid>").append(deviceInfo.getDeviceId()).append("</iss:udid>\n");
        sb.append("<iss:deviceType>").append(deviceInfo.getDeviceType()).append("</iss:deviceType>\n");
        sb.append("<iss:deviceLocale>").append(deviceInfo.getLocale()).append("</iss:deviceLocale>\n");
        sb.append("<iss:aboNo>").append(AnalyticsParams.escapeXml(aboNo)).append("</iss:aboNo>\n");
        sb.append("<iss:aboPwd>").append(AnalyticsParams.escapeXml(aboPwd)).append("</iss:aboPwd>\n");
        sb.append("<iss:aboConfirmed>").append(appSettings.isAboConfirmed()).append("</iss:aboConfirmed>\n");
        // The secret element carries only whether AppConfig reports an AES key, as true or false,
        // not the key itself.
        sb.append("<iss:secret>").append(config.hasAesKey()).append("</iss:secret>\n");
        // A null or empty receipt list still yields one empty paymentReceipt element; otherwise
        // there is one element per receipt in list order, so two receipts give two elements.
        if (paymentReceipts == null || paymentReceipts.isEmpty()) {
            sb.append("<iss:paymentReceipt></iss:paymentReceipt>\n");
        } else {
            for (String receipt : paymentReceipts) {
                sb.append("<iss:paymentReceipt>").append(receipt).append("</iss:paymentReceipt>\n");
            }
        }
        sb.append("<iss:paymentAmount></iss:paymentAmount>\n");
        sb.append("<iss:issueId>").append(issueId).append("</iss:issueId>\n");
        sb.append("<iss:clientVersion>").append(config.getClientVersion()).append("</iss:clientVersion>\n");
        sb.append("</pdf:issueDetails>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");
        // The flag is reset only after its true value has been written into this request, so a
        // confirmation goes out with the next request built and later ones send false until it is
        // set again.
        if (appSettings.isAboConfirmed()) {
            // Do not confirm again
            appSettings.setAboConfirmed(false);
        }
        // the request holds credentials and the secret, so only the issue id is logged
        Timber.d("##SOAPCALL ISSUEDETAIL " + issueId);
        return sb.toString();
    }

    /**
     * Call after parsing. When authorized and a response exists, this flags whether the server
     * returned a different issue than requested: asking for "A" and receiving id "B" sets
     * reloadUpdateIssue to true and oldIssueId to "A", while matching ids set it false and
     * oldIssueId empty. With no issue or return element there is no response, and
     * IssueNotAvailableException is thrown.
     */
    public IssueDetailsResponse getIssueDetails() throws InvalidAboException, IssueNotAvailableException {
        if (authorized) {
            if (response != null) {
                if (!issueId.equals(response.getIssueId())) {
                    Timber.d("##ISSUEDETAIL setReloadUpdateIssue=true");
                    response.setReloadUpdateIssue(true);
                    response.setOldIssueId(issueId);
                } else {
                    response.setReloadUpdateIssue(false);
                    response.setOldIssueId("");
                }
                return response;
            } else {
                throw new IssueNotAvailableException("IssueNotAvailableException for requestedIssueId: " + issueId);
            }
        } else {
            // For a refused subscription the exception carries the server's error message and
            // reuses its fields for context: the requested issue id, the parsed issue date
            // formatted as ISO, and the mutation shortcut.
            InvalidAboException exception = new InvalidAboException(aboLoginErrorMessage);
            exception.setSubscriptionId(issueId);
            exception.setProductId(dateFormatter.formatIsoDate(response.getIssueDate()));
            exception.setDeviceId(response.getMutationShortcut());
            throw exception;
        }
    }

    /**************************************************************************************************
     * SAX Parser Event Handlers: DefaultHandler methods implementation
     **************************************************************************************************/
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes)
            throws SAXException {
        contentBuffer.setLength(0);

        // Both element names start a new response, so if both appear the later one replaces the
        // first and discards anything already set on it.
        if (localName.equals("issue")) {
            this.response = new IssueDetailsResponse();
        } else if (localName.equals("return")) {
            this.response = new IssueDetailsResponse();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        if (localName.equals("bytesOfIssueZip")) {
            // Numeric values are trimmed and parsed; malformed text throws NumberFormatException
            // out of endElement and stops the parse.
            response.setBytesOfIssueZip(Long.parseLong(contentBuffer.toString().trim()));
        } else if (localName.equals("bytesOfAllZips")) {
            response.setBytesOfAllZips(Long.parseLong(contentBuffer.toString().trim()));
        } else if (localName.equals("directory")) {
            response.setDirectory(contentBuffer.toString().trim());
        } else if (localName.equals("id")) {
            response.setIssueId(contentBuffer.toString().trim());
        } else if (localName.equals("date")) {
            // substring(5, 16) also drops everything from index 16 on; for text shaped "Ddd, DD
            // Mon YYYY hh:mm:ss +zzzz" it keeps "DD Mon YYYY". Text shorter than 16 characters or
            // an unparsable date throws, which is wrapped in SAXException.
            try {
                //get rid of the first 5 characters
                response.setIssueDate(ServiceConstants.displayDateFormat.parse(contentBuffer.toString().trim().substring(5,16)));
            } catch (Exception e) {
                throw new SAXException(e);
            }
        } else if (localName.equals("issueDate")) {
            // Same extraction as for date, but the raw text is logged before the parse is aborted.
            try {
                //get rid of the first 5 characters
                response.setIssueDate(ServiceConstants.displayDateFormat.parse(contentBuffer.toString().trim().substring(5, 16)));
            } catch (Exception e) {
                Timber.e("ERROR: " + contentBuffer.toString().trim());
                throw new SAXException(e);
            }
        } else if (localName.equals("issueZipUrl")) {
            response.setIssueZipUrl(contentBuffer.toString().trim());
        } else if (localName.equals("maximumZoomFactor")) {
            response.setMaximumZoomFactor(Float.parseFloat(contentBuffer.toString().trim()));
        } else if (localName.equals("mutationName")) {
            response.setMutationName(contentBuffer.toString().trim());
        } else if (localName.equals("mutationShortcut")) {
            // mutationShortcut and mutation both fill the same field, so whichever ends later
            // wins.
            response.setMutationShortcut(contentBuffer.toString().trim());
        } else if (localName.equals("mutation")) {
            response.setMutationShortcut(contentBuffer.toString().trim());
        } else if (localName.equals("numberOfPages")) {
            response.setNumberOfPages(Integer.parseInt(contentBuffer.toString().trim()));
        } else if (localName.equals("urlOfFirstPageThumbnail")) {
            response.setUrlOfFirstPageThumbnail(contentBuffer.toString().trim());
        } else if (localName.equals("urlOfBanderole")) {
            response.setUrlOfBanderole(contentBuffer.toString().trim());
        } else if (localName.equals("flags")) {
            response.setFlags(contentBuffer.toString().trim());
        } else if (localName.equals("authorized")) {
            // Boolean.parseBoolean gives false for any text other than "true" in any letter case,
            // and false makes getIssueDetails throw InvalidAboException.
            this.authorized = Boolean.parseBoolean(contentBuffer.toString().trim());
        } else if (localName.equals("aboLoginErrorMessage")) {
            this.aboLoginErrorMessage = contentBuffer.toString().trim();
        } else if (localName.equals("AuthorisationException")) {
            this.authorisationFailed = true;
        } else if (localName.equals("faultstring")) {
            this.faultString = contentBuffer.toString().trim();
        } else if (localName.equals("faultcode")) {
            this.faultCode = contentBuffer.toString().trim();
        } else if (localName.equals("downloadUrls")) {
            // Each downloadUrls element appends one entry to the response's list, so repeated
            // elements build the list in document order.
            response.getDownloadUrls().add(contentBuffer.toString().trim());
        } else if (localName.equals("widthOfFirstPageThumbnail")) {
            response.setWidthOfFirstPageThumbnail(Double.parseDouble(contentBuffer.toString().trim()));
        } else if (localName.equals("heightOfFirstPageThumbnail")) {
            response.setHeightOfFirstPageThumbnail(Double.parseDouble(contentBuffer.toString()
                    .trim()));
        }
    }

    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        // Appending every chunk rebuilds values the parser splits, before endElement reads and
        // trims the buffer.
        contentBuffer.append(ch, start, length);
    }
}
