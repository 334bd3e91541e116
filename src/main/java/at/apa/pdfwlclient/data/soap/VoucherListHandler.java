/*
 * Builds the SOAP body for a getVoucherList request and parses the reply with SAX into a
 * VoucherListData, while also recording any SOAP fault for checkFault. Each opening tag clears the
 * shared text buffer and characters appends to it. endElement then uses that content to set the
 * field named by the closing tag, either on the current voucher or in the fault state. A voucher
 * joins the list when its element closes. After parsing, callers run checkFault to raise any fault
 * and then read getVoucherList.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.VoucherListData;
import at.apa.pdfwlclient.exceptions.AuthorisationException;
import at.apa.pdfwlclient.exceptions.RemoteServiceException;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import at.apa.pdfwlclient.util.DeviceHelper;

import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class VoucherListHandler extends DefaultHandler {

    AppConfig settings;
    DeviceHelper deviceInfo;

    private VoucherListData.Voucher currentVoucher;
    /**
     * Holds the text seen since the last opening tag and is shared by every case in endElement.
     */
    private final StringBuffer text = new StringBuffer();
    
    /**
     * These start empty rather than null so checkFault can compare them directly; an empty
     * faultString means no fault text was seen.
     */
    private String faultString = "", faultCode = "";
	private boolean authorisationFailed = false;
	/**
	 * Sent in the request as true or false; the handler itself does not filter vouchers by it.
	 */
	private final boolean validOnly;

    private final VoucherListData voucherList;

    public VoucherListHandler(boolean validOnly) {
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);

        this.validOnly = validOnly;
    	this.voucherList = new VoucherListData();
    }


    @Override
    public void endElement(String namespaceURI, String localName, String qName) {

        // Logs every closed element together with its trimmed text.
        Timber.d(localName + ": " + text.toString().trim());

        switch (localName) {

            case "voucher":
                voucherList.addVoucher(currentVoucher);
                break;

            case "name":
                currentVoucher.setName(text.toString().trim());
                break;

            case "code":
                currentVoucher.setCode(text.toString().trim());
                break;

            case "issuesFrom":
                // The text is split on hyphens into year, month and day. The year is reduced by
                // 1900 and the month by 1 because the java.util.Date constructor counts years from
                // 1900 and months from zero, so month 12 becomes 11 while the day is passed
                // through as is.
                final String[] validnessSplittedFrom = text.toString().split("-");
                currentVoucher.setIssuesFrom(new Date(Integer.valueOf(validnessSplittedFrom[0]) - 1900,
                        Integer.valueOf(validnessSplittedFrom[1]) - 1, Integer.valueOf(validnessSplittedFrom[2])));
                break;

            case "issuesUntil":
                final String[] validnessSplittedUntil = text.toString().split("-");
                currentVoucher.setIssuesUntil(new Date(Integer.valueOf(validnessSplittedUntil[0]) - 1900,
                        Integer.valueOf(validnessSplittedUntil[1]) - 1, Integer.valueOf(validnessSplittedUntil[2])));
                break;

            case "valid":
                currentVoucher.setValid(Boolean.valueOf(text.toString().trim()));
                break;

            case "mutationMatchMode":
                currentVoucher.setMutationMatchMode(text.toString().trim());
                break;
                
            case "faultstring":
				faultString = text.toString().trim();
				break;
				
			case "faultcode":
				faultCode = text.toString().trim();
				break;
				
			// Only the element name matters here; its content is ignored.
			case "AuthorisationException":
				authorisationFailed = true;
				break;
				
        }
    }
    
    /**
	 * Look for faults in the processed document
	 */
	public void checkFault() throws AuthorisationException, ResourceNotFoundException, RemoteServiceException
	{
		// Checked in this order: an AuthorisationException element wins, then a fault code of
		// env:Server, then any non-empty fault string; if none of these applies, the method
		// returns normally. It is meaningful only after the document has been parsed.
		if (authorisationFailed)
			throw new AuthorisationException(faultString);
		else if (faultCode.equals("env:Server"))
			throw new ResourceNotFoundException(faultString);
		else if (!faultString.equals(""))
			throw new RemoteServiceException(faultString);
	}


    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }


    @Override
    public void startElement(
            String namespaceURI,
            String localName,
            String qName,
            Attributes atts
    ) {

        text.setLength(0);

        // A new voucher starts at each voucher element, and later field elements are written to
        // whichever voucher was opened last.
        if (localName.equals("voucher")) {
            currentVoucher = new VoucherListData.Voucher();
        }

    }


    /**
     * @return String containing the request body
     */
    public String buildRequest() {

        final StringBuilder ret = new StringBuilder();

        ret.append("<?xml version='1.0'?>\n");

        ret.append("<soapenv:Envelope ")
                .append("xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' ")
                .append("xmlns:pdf='http://backend.example'>\n");

        ret.append("    <soapenv:Header/>\n");
        ret.append("    <soapenv:Body>\n");
        ret.append("        <pdf:getVoucherList>\n");
        ret.append("            <appKey>").append(settings.getAppKey()).append("</appKey>\n");
        ret.append("            <deviceId>").append(deviceInfo.getDeviceId()).append("</deviceId>\n");
        ret.append("            <validOnly>").append(validOnly).append("</validOnly>\n");
        ret.append("        </pdf:getVoucherList>\n");
        ret.append("    </soapenv:Body>\n");
        ret.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL \n" + ret.toString());

        return ret.toString();
    }


    /**
     * Filled during parsing; each voucher appears in it once its element has closed.
     */
    public VoucherListData getVoucherList() {
        return voucherList;
    }


}
