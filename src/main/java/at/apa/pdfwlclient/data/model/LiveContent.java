/*
 * Turns a live-content XML buffer into a list of LiveContentChannel objects by acting as its own
 * SAX content handler. parseLiveContentXml writes the buffer to a file in the app's files
 * directory and parses that file. startElement clears the text buffer and opens a new list or
 * channel, characters gathers text, and endElement copies the text onto the current channel by
 * element name, adding the channel to the list when its element closes. Results are read through
 * getLiveContentChannels after the parse returns.
 */
package at.apa.pdfwlclient.data.model;

import android.content.Context;
import android.graphics.Color;

import at.apa.pdfwlclient.util.FileStorage;

import timber.log.Timber;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Date;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Metadata to Live Content.
 *
 * Erstellt diverse Live Content Datenmodelle aus einem XML
 */
public class LiveContent extends DefaultHandler implements Serializable {

    private static final long serialVersionUID = 8615180008567946404L;
    public static final String TAG = LiveContent.class.getName();
    /**
     * Local element names compared in startElement and endElement.
     */
    public static final String kLiveContentElementName = "live_content";
    public static final String kDescriptionElementName = "description";
    public static final String kChannelElementName = "channel";
    public static final String kIdElementName = "id";
    public static final String kFontColorElementName = "font_color";
    public static final String kFontTypeElementName = "font_type";
    public static final String kFontSizeElementName = "font_size";
    public static final String kBackgroundColorLowElementName = "background_color_low";
    public static final String kBackgroundColorHighElementName = "background_color_high";
    public static final String kLocElementName = "loc";
    public static final String kUrlElementName = "url";
    public static final String kLastModElementName = "lastmod";
    public static final String kLoginRequiredElementName = "login_required";
    public static final String kLoginRequiredFallbackUrlElementName = "not_authorized_url";
    public static final String kSourceElementName = "source";
    public static final String kTitleElementName = "title";

    /**
     * Text gathered since the last start tag.
     */
    private String currentValue;

    // LiveContent
    private ArrayList<LiveContentChannel> liveContentChannels = new ArrayList<>();

    // LiveContent Child Elements
    private LiveContentChannel liveContentChannel = null;

    /**
     * Holds the last exception passed to error().
     */
    private SAXParseException parserError = null;

    /**
     * Parse XML-File From ByteBuffer.
     * Erstellte ein Datenmodell aus einer XML Datei
     *
     * @param context Android Context
     * @param fileStorage zugriff auf das Filesystem
     * @param buffer XML Puffer zum parsen
     * @param fileName URL der XML Datei
     */
    public void parseLiveContentXml(Context context, FileStorage fileStorage, ByteBuffer buffer, String fileName) {
        // Any exception, including a failed file write or a format error thrown from endElement,
        // ends in the catch below; channels added before the failure stay in the list.
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Element names are read as local names, which only a namespace-aware parser fills in.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // Externe Entities nicht auflösen, soweit der Parser dies unterstützt.
            try {
                // A parser that does not know these features throws a SAXException subclass, which
                // is ignored so parsing still goes ahead.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }

            Timber.i("URL for XML file " + fileName);

            // Keeps the text after the last '/', e.g. "a/b/live.xml" gives "live.xml"; with no
            // slash lastIndexOf is -1 and the whole name is kept.
            String localFileName = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.length());

            File xmlfile = new File(context.getFilesDir() + File.separator + localFileName);
            fileStorage.writeBuffer(buffer, xmlfile, false);
            if (xmlfile.exists()) {
                xr.setContentHandler(this);
                // The parse runs synchronously with this object as the content handler.
                xr.parse(xmlfile.toURI().toString());
            } else {
                Timber.w("No Metadata about the Live Content available!");
            }
        } catch (Exception e) {
            Timber.e(e, "Error parsing XML file " + fileName + ". " + e.getMessage());
            this.parserError = null;
        }
    }

    /* SAX XML Events */

    @Override
    public void error(SAXParseException ex) {
        Timber.e("Error parsing page.xml in line " + ex.getLineNumber() + " column " + ex.getColumnNumber() + ": " + ex.getMessage());
        this.parserError = ex;
    }

    @Override
    public void startDocument()  {
        // Only the current channel is reset; the list is replaced when a live_content start tag
        // arrives.
        liveContentChannel = null;
    }

    @Override
    public void endDocument() throws SAXException
    {
        // Only logs; the channel list is left as it is.
        if(liveContentChannels.isEmpty()){
            Timber.i("setLiveContentEnabled(false): LiveContent - liveContentChannels.isEmpty()");
        }else if(!liveContentChannels.isEmpty() && liveContentChannels.get(0).getUrl()==null){
            Timber.i("setLiveContentEnabled(false): LiveContent - liveContentChannels.get(0).getUrl()!=null");
        }
    }

    @Override
    public void startElement(String s, String name, String elementName, Attributes attributes) {
        // Clearing here keeps text from an enclosing element out of the next leaf's value.
        currentValue = "";
        if (name.equals(kLiveContentElementName)) {
            // A live_content start tag discards any channels gathered so far, including those from
            // an earlier parse on the same object.
            liveContentChannels = new ArrayList<>();
        } else if (name.equals(kChannelElementName)) {
            liveContentChannel = new LiveContentChannel();
        }
    }

    @Override
    public void endElement(String nsURI, String name, String elementName) {
        // Field elements must sit inside a channel element, since the setters below are called on
        // liveContentChannel.
        if (name.equals(kChannelElementName)) {
            if(liveContentChannel!=null)
                liveContentChannels.add(liveContentChannel);
            liveContentChannel = null;
        } else if (name.equals(kDescriptionElementName)) {
            liveContentChannel.setDescription(currentValue);
        } else if (name.equals(kIdElementName)) {
            liveContentChannel.setId(currentValue);

        } else if (name.equals(kFontColorElementName)) {
            // The colour is stored as hex without '#', e.g. "FF0000" becomes "#FF0000";
            // Color.parseColor throws IllegalArgumentException on bad input, which ends the whole
            // parse.
            liveContentChannel.setLayoutFontColor(Color.parseColor("#" + currentValue));

        } else if (name.equals(kFontTypeElementName)) {
            liveContentChannel.setLayoutFontType(currentValue);

        } else if (name.equals(kFontSizeElementName)) {
            // Integer.parseInt throws NumberFormatException if the text holds anything but digits,
            // including surrounding whitespace.
            liveContentChannel.setLayoutFontSize(Integer.parseInt(currentValue));

        } else if (name.equals(kBackgroundColorLowElementName)) {
            liveContentChannel.setLayoutBackgroundColorNormal(Color.parseColor("#" + currentValue));

        } else if (name.equals(kBackgroundColorHighElementName)) {
            liveContentChannel.setLayoutBackgroundColorHighlighted(Color.parseColor("#" + currentValue));

        } else if (name.equals(kLocElementName)) {
            liveContentChannel.setUrl(currentValue);

        } else if (name.equals(kLastModElementName)) {
            // java.sql.Date.valueOf expects yyyy-mm-dd and throws IllegalArgumentException
            // otherwise.
            liveContentChannel.setLastModified(Date.valueOf(currentValue));

        } else if (name.equals(kLoginRequiredElementName)) {
            // The element's presence alone sets the flag; its text is ignored.
            liveContentChannel.setLoginrequired(true);

        } else if (name.equals(kLoginRequiredFallbackUrlElementName)) {
            liveContentChannel.setNotAuthorizedUrl(currentValue);

        }
    }

    @Override
    public void characters(char ac[], int i, int j) throws SAXException {
        // Each call appends to currentValue, so the value read at an end tag is all text chunks
        // delivered since the last start tag.
        currentValue = (currentValue == null ? "" : currentValue) + new String(ac, i, j);
    }

    /**
     * Returns the list itself; it holds the channels of the last parse.
     */
    public ArrayList<LiveContentChannel> getLiveContentChannels() {
        return liveContentChannels;
    }


}
