/*
 * SAX handler that turns an RSS-style feed into a list of SlideshowImage objects. Each item
 * element starts a new image, an enclosure's url attribute becomes its picture url, and the
 * trimmed text of title, description and link becomes its fields. Closing the item appends the
 * image to the list. Text is gathered in a buffer that every start tag clears, so each field gets
 * only the text after the last opening tag.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.model.SlideshowImage;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class SlideshowXmlHandler extends DefaultHandler {

    final SlideshowPresenter presenter;
    private ArrayList<SlideshowImage> images = new ArrayList<>();
    private SlideshowImage currentImage;
    /**
     * characters may deliver the text in several chunks, so it is gathered here and read only at
     * end tags.
     */
    private StringBuffer textBuffer = new StringBuffer();

    SlideshowXmlHandler(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes atts)
            throws SAXException {
        textBuffer.setLength(0);
        // A title start needs nothing beyond the buffer reset above.
        if ("title".equals(localName)) {

        } else if ("item".equals(localName)) {
            currentImage = new SlideshowImage();
        } else if ("enclosure".equals(localName) && currentImage != null) {
            currentImage.setPictureUrl(atts.getValue("url"));
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        if ("title".equals(localName)) {
            // Titles outside an item, such as the channel title, are ignored because no image is
            // current.
            if (currentImage != null) {
                currentImage.setTitle(textBuffer.toString().trim());
            }
        } else if ("description".equals(localName)) {
            if (currentImage != null) {
                currentImage.setDescription(textBuffer.toString().trim());
            }
        } else if ("link".equals(localName)) {
            if (currentImage != null) {
                currentImage.setXmlLink(textBuffer.toString().trim());
            }
        } else if ("item".equals(localName)) {
            // Images are appended in document order, which becomes the slideshow order.
            images.add(currentImage);
            currentImage = null;
        }
    }

    @Override
    public void characters(char[] ac, int start, int length) throws SAXException {
        textBuffer.append(ac, start, length);
    }

    /**
     * Returns the live list, which parseImages reads after parsing finishes.
     */
    public ArrayList<SlideshowImage> getImages() {
        return images;
    }
}
