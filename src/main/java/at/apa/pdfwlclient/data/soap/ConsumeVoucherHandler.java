/*
 * Builds the SOAP request that redeems a voucher code, optionally for one issue, and parses the
 * reply into a ConsumeVoucherData. At each end tag, the collected text is written into the voucher
 * held for that result. SOAP fault fields and an AuthorisationException element are recorded
 * separately. After parsing, the caller calls throwIfError, which turns the recorded fault data
 * into exceptions, and then reads getConsumeResult.
 */
package at.apa.pdfwlclient.data.soap;

import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.ConsumeVoucherData;
import at.apa.pdfwlclient.data.model.Voucher;
import at.apa.pdfwlclient.exceptions.AuthorisationException;
import at.apa.pdfwlclient.exceptions.RemoteServiceException;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConsumeVoucherHandler extends DefaultHandler {

    AppConfig localStore;
    DeviceHelper deviceInfo;

    private final StringBuffer textBuffer = new StringBuffer();
    private final String code;
    private final ConsumeVoucherData consumeResult;
    /**
     * The object returned by consumeResult.getVoucher() at construction; the end-tag handlers
     * write the voucher fields into it.
     */
    private final Voucher voucher;
    /**
     * Optional issue; when it is null or empty, the issueId element is left out of the request.
     */
    private String issueId = null;
    private boolean authorisationFailed = false;
    /**
     * Both start empty, so throwIfError throws nothing unless the reply set them or the
     * authorisation flag.
     */
    private String faultString = "";
    private String faultCode = "";

    public ConsumeVoucherHandler(String code, String issueId) {
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.issueId = issueId;
        this.code = code;
        consumeResult = new ConsumeVoucherData();
        voucher = consumeResult.getVoucher();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Logs each element name with its trimmed text, including container elements.
        Timber.d(localName + ": " + textBuffer.toString().trim());

        switch (localName) {
            case "name":
                voucher.setName(textBuffer.toString().trim());
                break;

            case "code":
                voucher.setCode(textBuffer.toString().trim());
                break;

            case "issuesFrom":
                // java.util.Date(String) parses the text with the deprecated legacy parser and
                // throws IllegalArgumentException if it cannot. That exception is not caught here.
                voucher.setIssuesFrom(new Date(textBuffer.toString().trim()));
                break;

            case "issuesUntil":
                voucher.setIssuesUntil(new Date(textBuffer.toString().trim()));
                break;

            case "valid":
                // Boolean.valueOf yields true only for "true" in any letter case.
                voucher.setValid(Boolean.valueOf(textBuffer.toString().trim()));
                break;

            case "faultstring":
                faultString = textBuffer.toString().trim();
                break;

            case "faultcode":
                faultCode = textBuffer.toString().trim();
                break;

            // Only the end tag of an element with this local name sets the flag; its text is
            // ignored.
            case "AuthorisationException":
                authorisationFailed = true;
                break;

            default:
                break;
        }
    }

    /**
     * Call this after parsing. An authorisation failure takes precedence, then an env:Server
     * faultcode; otherwise a non-empty faultstring becomes a RemoteServiceException.
     */
    public void throwIfError() throws AuthorisationException, ResourceNotFoundException, RemoteServiceException {
        if (authorisationFailed) {
            throw new AuthorisationException(faultString);
        } else if (faultCode.equals("env:Server")) {
            throw new ResourceNotFoundException(faultString);
        } else if (!faultString.equals("")) {
            throw new RemoteServiceException(faultString);
        }
    }


    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Resetting on every start tag makes the buffer hold only the text after the latest start
        // tag.
        textBuffer.setLength(0);
    }

    public String buildConsumeRequest() {
        // build source XML
        StringBuilder sb = new StringBuilder();

        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' xmlns:pdf='http://pdfwlserver.apa.at'>\n");
        sb.append("    <soapenv:Header/>\n");
        sb.append("    <soapenv:Body>\n");
        sb.append("        <pdf:consumeVoucher>\n");
        sb.append("            <appKey>").append(localStore.getAppKey()).append("</appKey>\n");
        sb.append("            <deviceId>").append(deviceInfo.getDeviceId()).append("</deviceId>\n");
        // TextUtils.htmlEncode escapes characters such as < and & in the user-entered code. A null
        // code is appended by StringBuilder as the text null.
        sb.append("            <code>").append(code == null ? null : TextUtils.htmlEncode(code)).append("</code>\n");
        if (!TextUtils.isEmpty(issueId)) {
            sb.append("            <issueId>").append(issueId).append("</issueId>\n");
        }
        sb.append("        </pdf:consumeVoucher>\n");
        sb.append("    </soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL \n" + sb.toString());

        return sb.toString();
    }

    //region Properties
    public ConsumeVoucherData getConsumeResult() {
        return this.consumeResult;
    }
    //endregion
}
