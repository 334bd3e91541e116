/*
 * Holds one slideshow picture's title, description, source link and picture URL as a serializable
 * bean.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

/**
 * One picture of a slideshow add-on, read from an item of its RSS file.
 */
public class SlideshowImage implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized image lists compatible while the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String xmlLink;
    /**
     * The address of the picture itself. It is stored as given, with no check here.
     */
    private String pictureUrl;

    /**
     * There is no equals or toString, so two images with the same fields are distinct objects and
     * log by identity.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getXmlLink() {
        return xmlLink;
    }

    public void setXmlLink(String xmlLink) {
        this.xmlLink = xmlLink;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
