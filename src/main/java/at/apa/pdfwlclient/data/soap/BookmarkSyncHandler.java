/*
 * Builds the SOAP request that synchronises one bookmark list with the server and, as a SAX
 * handler, turns the reply into a BookmarkSyncResponse. The constructor fixes the list id, the
 * local bookmarks and the last change time, and buildSyncRequest serialises them. The caller then
 * parses the reply with this same instance, so endDocument can pair the returned bookmarks with
 * the ones that were sent. During parsing, startElement clears a shared text buffer and opens a
 * new bookmark, characters fills the buffer, and endElement copies the buffered text into the open
 * bookmark or the change time. getResponse is non-null only once endDocument has run.
 */
package at.apa.pdfwlclient.data.soap;

import android.text.TextUtils;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.model.Bookmark;
import at.apa.pdfwlclient.data.model.BookmarkSyncResponse;
import at.apa.pdfwlclient.util.AnalyticsParams;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookmarkSyncHandler extends DefaultHandler {
    /**
     * Collects the text of the element being parsed. startElement empties it, so at an end tag it
     * holds only the text that followed the most recent start tag.
     */
    StringBuffer textBuffer = new StringBuffer();

    /**
     * These fields are package-private so the injector class in this package can assign them;
     * buildSyncRequest reads all three.
     */
    AppConfig localStore;
    DeviceHelper deviceInfo;
    DateFormatHelper dateFormatter;

    // result objects
    private BookmarkSyncResponse response;
    /**
     * Bookmarks read from the reply. The list is created in startDocument and endElement adds to
     * it, so a parse must begin with startDocument.
     */
    private ArrayList<Bookmark> bookmarks;
    /**
     * The bookmark opened by the latest bookmarkItem start tag; the field end tags write into it.
     */
    private Bookmark currentBookmark;
    /**
     * Text of the last changeTime element in the reply; a later one replaces an earlier one.
     */
    private String responseChangeTime;

    /**
     * The local bookmarks sent in the request; endDocument passes them on to the response
     * unchanged.
     */
    private List<Bookmark> requestBookmarks;
    private String changeTime;
    private String listId;

    public BookmarkSyncHandler(String listId, List<Bookmark> bookmarks, String changeTime) {
        super();
        // Fills localStore, deviceInfo and dateFormatter, which buildSyncRequest depends on.
        APAWlApp.from(APAWlApp.getAppContext()).getComponent().inject(this);
        this.listId = listId;
        this.requestBookmarks = bookmarks;
        this.changeTime = changeTime;
    }

    //region Building

    public String buildSyncRequest() {
        // build source XML
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0'?>\n");
        sb.append("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'  xmlns:pdf='http://pdfwlserver.apa.at' xmlns:iss='http://issue.pdfwlserver.apa.at'>\n");
        sb.append("<soapenv:Header/>\n");
        sb.append("<soapenv:Body>\n");
        sb.append("<pdf:syncBookmarkList>\n");
        sb.append("<appKey>").append(localStore.getAppKey()).append("</appKey>\n");
        sb.append("<deviceId>")
                .append(deviceInfo.getDeviceId())
                .append("</deviceId>\n");
        sb.append("<bookmarkList id=\"").append(listId).append("\">\n");
        // TextUtils.isEmpty treats null and "" alike, so both send the fixed fallback below and
        // every request carries a changeTime element.
        if (!TextUtils.isEmpty(changeTime)) {
            sb.append("<changeTime>").append(changeTime).append("</changeTime>\n");
        } else {
            // use default changetime
            String ischangeTime="2016-01-01T00:00:00.000+0100";
            sb.append("<changeTime>").append(ischangeTime).append("</changeTime>\n");
        }

        // A null or empty list still yields an empty items element.
        if (requestBookmarks != null && !requestBookmarks.isEmpty()) {
            sb.append("<items>\n");
            for (Bookmark b : requestBookmarks) {
                Date issueDate = null;
                // be sure that the request does have a valid bookmark list
                try {
                    // The stored date is parsed with the bookmark date format here and written
                    // again below with formatIsoDate. RuntimeException is caught as well as
                    // ParseException.
                    issueDate = dateFormatter.parseBookmarksDate(b.getIssueDate());
                } catch (RuntimeException | ParseException e) {
                    Timber.e("the bookmark with the id \"" + b.getIssueId() + "\" does not have a valid issue date (" + b.getIssueDate() + ")");
                    // bookmarks whose issue date cannot be parsed are skipped
                    continue;
                }

                // A bookmark the server already knows carries its server id as the id attribute,
                // and a new one is sent without it. startElement reads the same attribute back
                // from the reply.
                if (b.getServerId() != null && !b.getServerId().equals("")) {
                    sb.append("<bookmarkItem id=\"" + b.getServerId() + "\">\n");
                } else {
                    sb.append("<bookmarkItem>\n");
                }

                sb.append("<issueId>").append(b.getIssueId()).append("</issueId>\n");
                String isoIssueDate = dateFormatter.formatIsoDate(issueDate);
                sb.append("<issueDate>").append(isoIssueDate).append("</issueDate>\n");
                // The titles and the lead are free text and go through escapeXml, so characters
                // such as < or & do not break the envelope.
                sb.append("<issueTitle>").append(AnalyticsParams.escapeXml(b.getIssueTitle())).append("</issueTitle>\n");
                sb.append("<issueRessort>").append(AnalyticsParams.escapeXml(b.getChapterTitle())).append("</issueRessort>\n");
                sb.append("<newsItemId>").append(b.getNewsItemId()).append("</newsItemId>\n");
                sb.append("<newsItemTitle>").append(AnalyticsParams.escapeXml(b.getNewsItemName())).append("</newsItemTitle>\n");
                sb.append("<newsItemLead>").append(AnalyticsParams.escapeXml(b.getNewsItemLead())).append("</newsItemLead>\n");
                // pageId is optional; the element is left out when it is null.
                if (b.getPageId() != null) {
                    sb.append("<pageId>").append(b.getPageId()).append("</pageId>\n");
                }
                sb.append("<linkCount>").append(b.getAddonLinkCount()).append("</linkCount>\n");
                sb.append("<slideshowCount>").append(b.getAddonSlideshowCount()).append("</slideshowCount>\n");
                sb.append("<videoCount>").append(b.getAddonVideoCount()).append("</videoCount>\n");
                sb.append("</bookmarkItem>\n");
            }
            sb.append("</items>\n");
        } else {
            sb.append("<items></items>\n");
        }

        sb.append("</bookmarkList>\n");
        sb.append("</pdf:syncBookmarkList>\n");
        sb.append("</soapenv:Body>\n");
        sb.append("</soapenv:Envelope>\n");

        // Logs the full request body at debug level.
        Timber.d("SOAPCALL BOOKMARKS SYNC LIST \n" + sb.toString());

        return sb.toString();
    }
    //endregion

    //region Handling

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so the chunks are appended rather
        // than assigned.
        textBuffer.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing here stops a parent element's whitespace or text from leaking into the next
        // leaf element.
        textBuffer.setLength(0);
        // Names are compared by localName, which SAX fills only when the parser is
        // namespace-aware. startsWith matches any local name that begins with bookmarkItem.
        if (localName.startsWith("bookmarkItem")) {
            currentBookmark = new Bookmark();
            // bookmark items has an attribute id which holds the server id
            int anz = attributes.getLength();
            for (int i=0; i<anz; i++) {
                String qname = attributes.getQName(i);
                String val = attributes.getValue(i);
                // Attributes are matched by qualified name; an empty or missing id leaves serverId
                // unset.
                if (qname.equals("id") && (val != null && !val.equals(""))) {
                    currentBookmark.setServerId(val);
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Every branch except changeTime writes into currentBookmark, so those elements are
        // expected inside a bookmarkItem.
        if        (localName.equals("changeTime")) {
            responseChangeTime = textBuffer.toString().trim();
        } else if (localName.equals("issueId")) {
            currentBookmark.setIssueId(textBuffer.toString().trim());
        } else if (localName.equals("issueDate")) {
            try {
                // The reply's date is parsed with the pattern yyyy-MM-dd and reformatted into the
                // local bookmark format. On ParseException the error is logged and the bookmark
                // keeps no issue date.
                SimpleDateFormat dfIn = new SimpleDateFormat("yyyy-MM-dd");
                Date d = dfIn.parse(textBuffer.toString().trim());
                String datestr = dateFormatter.formatBookmarksDate(d);
                currentBookmark.setIssueDate(datestr);
            } catch (ParseException pe) {
                Timber.e(pe, pe.getMessage());
            }
        } else if (localName.equals("issueTitle")) {
            currentBookmark.setIssueTitle(textBuffer.toString().trim());
        } else if (localName.equals("issueRessort")) {
            currentBookmark.setChapterTitle(textBuffer.toString().trim());
        } else if (localName.equals("newsItemId")) {
            currentBookmark.setNewsItemId(textBuffer.toString().trim());
        } else if (localName.equals("newsItemTitle")) {
            currentBookmark.setNewsItemName(textBuffer.toString().trim());
        } else if (localName.equals("newsItemLead")) {
            currentBookmark.setNewsItemLead(textBuffer.toString().trim());
        } else if (localName.equals("linkCount")) {
            // Integer.parseInt throws NumberFormatException for empty or non-numeric text. It is
            // not caught here, so it propagates out of the handler.
            currentBookmark.setAddonLinkCount(Integer.parseInt(textBuffer.toString().trim()));
        } else if (localName.equals("slideshowCount")) {
            currentBookmark.setAddonSlideshowCount(Integer.parseInt(textBuffer.toString().trim()));
        } else if (localName.equals("videoCount")) {
            currentBookmark.setAddonVideoCount(Integer.parseInt(textBuffer.toString().trim()));
        } else if (localName.equals("pageId")) {
            currentBookmark.setPageId(textBuffer.toString().trim());
        } else if (localName.equals("bookmarkItem")) {
            // The bookmark is added only at its end tag, after all its field elements have been
            // applied.
            bookmarks.add(currentBookmark);
        }
    }
    //endregion

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh list per document means a reused handler does not keep bookmarks from an earlier
        // reply.
        bookmarks = new ArrayList<Bookmark>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // responseChangeTime stays null if the reply had no changeTime element.
        response = new BookmarkSyncResponse(bookmarks, requestBookmarks, responseChangeTime);
    }

    /**
     * Returns null until a document has been parsed to its end.
     */
    public BookmarkSyncResponse getResponse() {
        return response;
    }

}
