/*
 * Builds the SOAP body that asks the backend for the change time of one bookmark list, then parses
 * the reply with SAX and keeps the trimmed text of the return element. The injected app config and
 * device helper supply the app key and device id written into the request.
 */
package at.apa.pdfwlclient.data.soap;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.util.DeviceHelper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;

public class BookmarkChangeTimeHandler extends DefaultHandler {

	AppConfig settings;
    DeviceHelper deviceInfo;

	private String returnValue;
	/**
	 * Text received since the most recently opened element; startElement clears it and characters
	 * appends to it.
	 */
	StringBuffer text = new StringBuffer();
	
	public BookmarkChangeTimeHandler() {
		APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
	}
	
	/**
	 * @return String containing the request body
	 */
	public String buildRequest(String bookmarkListID)
	{
		final StringBuilder ret = new StringBuilder();
		
		ret.append("<?xml version='1.0'?>\n");

		ret.append("<soapenv:Envelope ")
				.append("xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'  ")
				.append("xmlns:pdf='http://backend.example' ")
				.append("xmlns:iss='http://editions.backend.example'>\n");

		ret.append("<soapenv:Header/>\n");
		ret.append("<soapenv:Body>\n");
		ret.append("<pdf:getBookmarkListChangeTime>\n");
		ret.append("<appKey>").append(settings.getAppKey()).append("</appKey>\n");
		ret.append("<deviceId>").append(deviceInfo.getDeviceId()).append("</deviceId>\n");
		ret.append("<bookmarkListId>").append(escapeXml(bookmarkListID)).append("</bookmarkListId>\n");
		ret.append("</pdf:getBookmarkListChangeTime>\n");
		ret.append("</soapenv:Body>\n");
		ret.append("</soapenv:Envelope>\n");

		Timber.d("SOAPCALL BOOKMARKS GETCHANGETIME \n" + ret.toString());

		return ret.toString();
	}

	/**
	 * Escapes XML markup characters so the value cannot alter the request structure.
	 */
	private static String escapeXml(String value)
	{
		if (value == null)
			return null;
		// The ampersand is replaced first so that the ampersands added by &lt; and &gt; are not
		// escaped a second time; for example, a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		text.append(ch, start, length);
	}
	
	@Override
	public void endDocument()
	{
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		// Because text is reset at every opening tag, this keeps only the text after the last
		// element that opened, with surrounding whitespace trimmed.
		if (localName.equals("return"))
			returnValue = text.toString().trim();
	}
	
	/**
	 * Null until a return element has closed.
	 */
	public String getReturnValue() {
		return returnValue;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts)
	{
		text.setLength(0);
	}
	
	@Override
	public void startDocument()
	{
	}

}
