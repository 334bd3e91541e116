/*
 * Extends SearchResultItem with the search term and four addon counters, all starting at zero, and
 * adds serialization support. The counters are separate fields set individually, and toString
 * appends only the search term to the superclass output.
 */
package at.apa.pdfwlclient.data.model;

import java.io.Serializable;

public class SearchResultItemLocal extends SearchResultItem implements Serializable {

    private static final long serialVersionUID = 6924376836202298993L;

    private String searchTerm;

    /**
     * addonCount is not computed from the link, slideshow and video counts; each setter changes
     * only its own field.
     */
    int addonCount = 0;
    int addonLinkCount = 0;
    int addonSlideshowCount = 0;
    int addonVideoCount = 0;


    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public int getAddonCount() {
        return addonCount;
    }

    public void setAddonCount(int addonCount) {
        this.addonCount = addonCount;
    }

    public int getAddonLinkCount() {
        return addonLinkCount;
    }

    public void setAddonLinkCount(int addonLinkCount) {
        this.addonLinkCount = addonLinkCount;
    }

    public int getAddonSlideshowCount() {
        return addonSlideshowCount;
    }

    public void setAddonSlideshowCount(int addonSlideshowCount) {
        this.addonSlideshowCount = addonSlideshowCount;
    }

    public int getAddonVideoCount() {
        return addonVideoCount;
    }

    public void setAddonVideoCount(int addonVideoCount) {
        this.addonVideoCount = addonVideoCount;
    }

    @Override
    public String toString() {
        // The four addon counters are not included in this text.
        return super.toString() + " ... SearchResultItemLocal{" +
                "searchTerm='" + searchTerm + '\'' +
                '}';
    }
}
