package at.apa.pdfwlclient.data.soap;

import javax.inject.Inject;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.AvailableFilterData;
import at.apa.pdfwlclient.data.model.Filter;
import at.apa.pdfwlclient.data.model.FilterItem;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import timber.log.Timber;
/**
 * SAX handler that builds AvailableFilterData from the available filters response, and also builds
 * the SOAP request for that call. Dependencies are injected in the constructor, so the app
 * component must exist before construction.
 */
public class AvailableFiltersParser extends DefaultHandler {

    private static final String TAG = "at.apa.pdfwlclient.data.c.a";

    @Inject
    AppConfig appConfig;
    @Inject
    NetworkMonitor networkInfo;
    @Inject
    DeviceHelper deviceInfo;

    /**
     * Current element name
     */
    private String currentElement;
    /**
     * Current filter instance
     */
    private Filter currentFilter;
    /**
     * Current {@link FilterItem} instance
     */
    private FilterItem currentFilterItem;
    /**
     * Data from call combined.
     */
    private AvailableFilterData availableFilters;
    /**
     * The buffer.
     */
    StringBuffer textBuffer;
    /**
     * Flags if the current read is in an FilterItem
     */
    private boolean inFilterItem;

    /**
     * Default constructor.
     */
    public AvailableFiltersParser() {
        availableFilters = new AvailableFilterData();
        inFilterItem = false;
        textBuffer = new StringBuffer();
        // appConfig, networkInfo and deviceInfo are set only by this call, and buildRequestBody
        // needs all three.
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        //clear the read buffer
        this.textBuffer.setLength(0);

        //set the current elements name
        this.currentElement = localName;

        //check if the read is in an element
        if (localName.equals("filter")) {
            //its in a filter, so add a new Filter instance
            this.currentFilter = new Filter();
        } else if (localName.equals("filterItem")) {
            //its in a filter item, so add a new Filteritem instance
            this.currentFilterItem = new FilterItem();
            // Until the matching end tag, a name element is applied to this filter item rather
            // than to the enclosing filter.
            this.inFilterItem = true;
        }
    }

    @Override
    public void startDocument() {
        // Clears filters from an earlier parse so that reusing this handler does not append them a
        // second time.
        this.availableFilters.clearFilter();
    }

    @Override
    public void endElement(String uri, String localName, String name) {

        // filter and filterItem are matched on the closing tag's localName. Leaf fields are
        // matched on currentElement, the last start tag seen, so a closing container tag right
        // after a leaf writes that leaf's trimmed text again.
        if (localName.equals("filter")) {
            //its the end of an filter, so add the last filter to the filter data object
            this.availableFilters.addFilter(this.currentFilter);

        } else if (localName.equals("filterItem")) {
            //its the end of an filter item, so add the last filter item to the filter object
            this.currentFilter.addFilterItem(this.currentFilterItem);
            // Any name element after this point goes to the filter again.
            this.inFilterItem = false;

        } else if (currentElement.equals("name")) {
            // The same name tag sets the item's name inside a filterItem and the filter's name
            // outside one.
            if (this.inFilterItem) {
                //set the name of the Filteritem
                this.currentFilterItem.setName(this.textBuffer.toString().trim());

            } else {
                //set the name of the Filter
                this.currentFilter.setFilterName(this.textBuffer.toString().trim());

            }
        } else if (currentElement.equals("type")) {
            // type, multipleSelection and searchRelevant need a current filter.
            this.currentFilter.setFilterType(this.textBuffer.toString().trim());

        } else if (currentElement.equals("multipleSelection")) {
            // Boolean.parseBoolean is true only for "true" in any letter case. Any other text,
            // including empty text, gives false.
            this.currentFilter.setFilterMultipleSelection(
                    Boolean.parseBoolean(this.textBuffer.toString().trim()));

        } else if (currentElement.equals("shortcut")) {
            // shortcut, timeperiod and defaultvalue need a current filter item.
            this.currentFilterItem.setShortcut(this.textBuffer.toString().trim());

        } else if (currentElement.equals("timeperiod")) {
            // timeperiod must be a whole number within int range. Empty or non-numeric text makes
            // Integer.parseInt throw NumberFormatException, which ends the parse.
            this.currentFilterItem.setTimePeriod(
                    Integer.parseInt(this.textBuffer.toString().trim()));

        } else if (currentElement.equals("defaultvalue")) {
            this.currentFilterItem.setDefaultValue(
                    Boolean.parseBoolean(this.textBuffer.toString().trim()));

        } else if (currentElement.equals("searchRelevant")) {
            this.currentFilter.setSearchRelevant(
                    Boolean.parseBoolean(this.textBuffer.toString().trim()));

        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one text node in several calls, so chunks are appended and only cleared
        // at the next start tag.
        this.textBuffer.append(ch, start, length);
    }

    /**
     * Returns the data.
     *
     * @return the data
     */
    public AvailableFilterData getAvailableFilters() {
        // This is the same instance that startDocument clears, so parsing again with this handler
        // changes an object returned earlier.
        return this.availableFilters;
    }

    /**
     * Creates the SOAP message body for a request to get all available filters.
     *
     * @return the SOAP request body
     */
    public String buildRequestBody() {
        StringBuilder sb = new StringBuilder();
        // The request carries app key, network type, device id, device type, locale and client
        // version under pdf:availableFilters.
        sb.append("<?xml version=\"1.0\"?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:pdf=\"http://soap-api.example\" xmlns:iss=\"http://records.soap-api.example\">\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");
        sb.append("<pdf:availableFilters>\n");
        sb.append("<iss:appKey>");
        sb.append(this.appConfig.getAppKey());
        sb.append("</iss:appKey>\n");
        sb.append("<iss:networkType>");
        sb.append(this.networkInfo.getConnectionType());
        sb.append("</iss:networkType>\n");
        sb.append("<iss:udid>");
        sb.append(this.deviceInfo.getDeviceId());
        sb.append("</iss:udid>\n");
        sb.append("<iss:deviceType>");
        sb.append(this.deviceInfo.getDeviceType());
        sb.append("</iss:deviceType>\n");
        sb.append("<iss:deviceLocale>");
        sb.append(this.deviceInfo.getLocale());
        sb.append("</iss:deviceLocale>\n");
        sb.append("<iss:clientVersion>");
        sb.append(this.appConfig.getClientVersion());
        sb.append("</iss:clientVersion>\n");
        sb.append("</pdf:availableFilters>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL AVAILABLEFILTER \n" + sb.toString());
        return sb.toString();
    }
}
