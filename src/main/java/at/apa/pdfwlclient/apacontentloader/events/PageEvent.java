/*
 * Carries the id of one page; the constructor stores its sectionId argument as pageId.
 */
package at.apa.pdfwlclient.apacontentloader.events;

public class PageEvent {

    public String pageId;

    public PageEvent(String sectionId) {
        pageId = sectionId;
    }

    @Override
    public String toString() {
        return "PageEvent{" +
                "pageId=" + pageId +
                '}';
    }
}
