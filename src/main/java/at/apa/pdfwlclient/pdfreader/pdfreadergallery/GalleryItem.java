package at.apa.pdfwlclient.pdfreader.pdfreadergallery;

import java.io.File;

/**
 * One page in the PDF reader's page gallery: its printed number, its thumbnail, its chapter and
 * the chapter of the page before it ("-1" for the first page of a sub-issue), its index within
 * the sub-issue and whether it is the sub-issue's last page (the gallery
 * shows neither).
 */
public class GalleryItem {

    private final String number;
    private final File thumbnail;
    private final String chapter;
    private final String previousChapter;

    public GalleryItem(String number, File thumbnail, String chapter, String previousChapter, int index, boolean last) {
        this.number = number;
        this.thumbnail = thumbnail;
        this.chapter = chapter;
        this.previousChapter = previousChapter;
    }

    public String getNumber() {
        return number;
    }

    public File getThumbnail() {
        return thumbnail;
    }

    public String getChapter() {
        return chapter;
    }

    /** True on the first page of a chapter, where the gallery shows the chapter's name. */
    public boolean isChapterStart() {
        return chapter != null && !chapter.equals(previousChapter);
    }
}
