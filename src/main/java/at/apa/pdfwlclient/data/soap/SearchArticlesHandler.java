/*
 * Sends an article search to the server and reads its reply back into the same SearchDataForServer
 * object. The constructor injects its dependencies and trims the selected filters, and
 * buildRequest turns the search data, device and network details and those filters into a SOAP
 * envelope. As the reply is parsed, startElement clears the text buffer and opens or resets
 * article items, characters gathers text, and endElement copies each known element into either the
 * search data or the current article. Fault elements only set flags, and getSearchData checks them
 * afterwards, so it must be called after parsing ends.
 */
package at.apa.pdfwlclient.data.soap;

import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.SearchDataForServer;
import at.apa.pdfwlclient.data.model.SearchResultItemServer;
import at.apa.pdfwlclient.exceptions.InvalidAboException;
import at.apa.pdfwlclient.exceptions.IssueNotAvailableException;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.network.NetworkMonitor;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchArticlesHandler extends DefaultHandler {

    public static final String LOG_TAG =  SearchArticlesHandler.class.getName();
    AppConfig settings;
    NetworkMonitor networkInfo;
    DeviceHelper deviceInfo;
    DateFormatHelper dateFormatter;

    /**
     * Article being filled; a new one is created at each "article" start tag and added to the
     * result list at its end tag, so article fields need an enclosing article element.
     */
    private SearchResultItemServer currentItem;

    //This is the Search Result for the server
    private SearchDataForServer searchData;

    /**
     * Filters sent with the request, minus every key whose values include a wildcard.
     */
    private HashMap<String, List<String>> filters;

    /**
     * Text of the element being parsed; cleared at each start tag.
     */
    private StringBuffer text = new StringBuffer();

    /**
     * Fault state: faultFlag and faultMessage come from an AuthorisationException element and
     * faultCode from a faultcode element; getSearchData combines all three.
     */
    private String faultMessage = "";
    private String faultCode = "";
    private boolean faultFlag = false;

    public SearchArticlesHandler(SearchDataForServer pSearchData) {
        this.searchData = pSearchData;
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);

        filters = pSearchData.getSelectedFilter();

        // The loop walks a copy of the map, so removing keys from filters inside it cannot throw
        // ConcurrentModificationException.
        for (Map.Entry<String, List<String>> entry : new HashMap<>(filters).entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // One empty string or "*" removes the whole key, even when other values are listed;
            // for {"ressort": ["sport", "*"], "region": ["wien"]} only "region" stays.
            if(value.contains("") || value.contains("*"))
                filters.remove(key);
        }
    }

    /**
     * Throws IssueNotAvailableException only when faultFlag is set, the fault code is exactly
     * "env:Server" and the message exactly matches; any other fault, or an errorCode from the
     * reply, still returns the data.
     */
    public SearchDataForServer getSearchData() throws InvalidAboException, IssueNotAvailableException {
        if(faultFlag && faultCode.equals("env:Server") && faultMessage.equals("Fault occurred while processing."))
            throw new IssueNotAvailableException(faultMessage);

        return searchData;
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public void endElement(String uri, String localName, String qName) {
        // Each known element name copies its trimmed text into the search data or the current
        // article; the numeric ones use Integer.parseInt, so empty or non-numeric text throws
        // NumberFormatException out of the parse.
        if(localName.equals("psSearchId")) searchData.setPsSearchId(text.toString().trim());
        else if(localName.equals("pageCount")) searchData.setSearchPageCount(Integer.parseInt(text.toString().trim()));
        else if(localName.equals("pageNumber")) searchData.setSearchPageNr(Integer.parseInt(text.toString().trim()));
        else if(localName.equals("pageSize")) searchData.setPageSize(Integer.parseInt(text.toString().trim()));
        else if(localName.equals("psArticleCount")) searchData.setSearchArticleCount(Integer.parseInt(text.toString().trim()));
        else if(localName.equals("errorCode")) searchData.setErrorCode(text.toString().trim());
        else if(localName.equals("errorMsg")) searchData.setErrorMessage(text.toString().trim());
        else if(localName.equals("issueId")) currentItem.setIssueId(text.toString().trim());
        else if(localName.equals("issueDate")) {
            try {
                // The issue date must be year-month-day. It is reformatted through dateFormatter.
                // If it cannot be parsed, the exception is passed to Timber.e, the item keeps no
                // date, and parsing continues.
                Date myDate = new SimpleDateFormat("yyyy-MM-dd").parse(text.toString().trim());
                String myDateFormatted = dateFormatter.formatSearchDate(myDate);
                currentItem.setIssueDate(myDateFormatted);
            } catch (ParseException e) {
                Timber.e(e.getMessage(), e);
            }
        }
        else if(localName.equals("issueTitle")) currentItem.setIssueTitle(text.toString().trim());
        else if(localName.equals("ressortTitle")) currentItem.setRessortTitle(text.toString().trim());
        else if(localName.equals("articleId")) currentItem.setArticleId(text.toString().trim());
        else if(localName.equals("articleTitle")) currentItem.setArticleTitle(text.toString().trim());
        else if(localName.equals("articleText")) currentItem.setArticleText(text.toString().trim());
        else if(localName.equals("pageId")) currentItem.setPageId(text.toString().trim());
        else if(localName.equals("numberOfFoundSearchItems")) currentItem.setNumberOfOccurences(Integer.parseInt(text.toString().trim()));
        else if(localName.equals("alreadyPurchased")) currentItem.setAlreadyPurchased(Boolean.parseBoolean(text.toString().trim()));
        else if(localName.equals("issueMutation")) currentItem.setIssueMutation(text.toString().trim());

        else if(localName.equals("AuthorisationException")){
            faultFlag = true;
            faultMessage = text.toString().trim();
        }
        else if(localName.equals("faultcode")){
            faultCode = text.toString().trim();
        }

        // A separate if from the chain above, because "article" matches none of its names; closing
        // an article appends the filled item to the result list.
        if(localName.equals("article"))
            searchData.getSearchResultItemServer().add(currentItem);
    }

    /**
     * Clearing the list at "articles" makes each reply replace earlier results on a reused search
     * data object instead of adding to them.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if(localName.equals("article"))
            currentItem = new SearchResultItemServer();
        else if(localName.equals("articles"))
            searchData.getSearchResultItemServer().clear();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        this.text.append(ch, start, length);
    }

    /**
     * Builds the searchArticles envelope from searchData as it stands, so a psSearchId and page
     * number set by an earlier reply are sent again, for example when fetching the next page of
     * the same search.
     */
    public String buildRequest() {

        StringBuilder body = new StringBuilder();

        body.append("<?xml version=\"1.0\"?>\n");
        body.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pdf=\"http://pdfwlserver.apa.at\" xmlns:iss=\"http://issue.pdfwlserver.apa.at\">\n");
        body.append("    <soapenv:Header/>\n");
        body.append("    <soapenv:Body>\n");
        body.append("        <pdf:searchArticles>\n");
        body.append("        <iss:appKey>");
        body.append(settings.getAppKey());
        body.append("</iss:appKey>\n");
        body.append("        <iss:udid>");
        body.append(deviceInfo.getDeviceId());
        body.append("</iss:udid>\n");
        body.append("        <iss:deviceType>");
        body.append(deviceInfo.getDeviceType());
        body.append("</iss:deviceType>\n");
        body.append("        <iss:deviceLocale>");
        body.append(deviceInfo.getLocale());
        body.append("</iss:deviceLocale>\n");
        body.append("        <iss:clientVersion>");
        body.append(settings.getClientVersion());
        body.append("</iss:clientVersion>\n");
        body.append("        <iss:networkType>");
        body.append(networkInfo.getConnectionType());
        body.append("</iss:networkType>\n");

        //psSearchId is only sent when one is known
        if(searchData.getPsSearchId() != null && !searchData.getPsSearchId().equals("")){
            body.append("        <iss:psSearchId>");
            body.append(searchData.getPsSearchId());
            body.append("</iss:psSearchId>\n");
        }

        //the search expression is user input and is escaped for XML
        String expression = searchData.getSearchExpression();
        body.append("        <iss:searchExpression>");
        body.append(expression == null ? null : TextUtils.htmlEncode(expression));
        body.append("</iss:searchExpression>\n");
        body.append("        <iss:fromDate>");
        body.append(searchData.getFromDate());
        body.append("</iss:fromDate>\n");
        body.append("        <iss:toDate>");
        body.append(searchData.getToDate());
        body.append("</iss:toDate>\n");
        body.append("        <iss:searchPageNr>");
        body.append(searchData.getSearchPageNr());
        body.append("</iss:searchPageNr>\n");

        // With no filters left, an empty filters element is sent; otherwise there is one filters
        // element per value, so {"ressort": ["sport", "kultur"]} gives two elements, both with
        // type "ressort".
        if(filters == null || filters.isEmpty())
            body.append("    <iss:filters></iss:filters>\n");
        else
        {
            for(Map.Entry<String, List<String>> e : filters.entrySet()){
                String key = e.getKey();
                List<String> values = e.getValue();

                for (String v : values)
                {
                    body.append("        <iss:filters><shortcut>");
                    body.append(v);
                    body.append("</shortcut><type>");
                    body.append(key);
                    body.append("</type></iss:filters>\n");
                }
            }
        }

        body.append("        </pdf:searchArticles>\n");
        body.append("    </soapenv:Body>\n");
        body.append("</soapenv:Envelope>\n");

        Timber.d("SOAPCALL SEARCHARTICLES \n" + body.toString());
        return body.toString();
    }


}
