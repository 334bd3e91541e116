/*
 * Holds the two start-screen URLs, one per orientation. Both are fixed in the constructor and
 * exposed read-only.
 */
package at.apa.pdfwlclient.data.model;

/**
 * Zip URLs of the start screen for both orientations.
 */
public class StartscreenData {

    private final String landscapeUrl;
    private final String portraitUrl;

    /**
     * Nulls are taken as they are. A missing orientation just yields null from its getter.
     */
    public StartscreenData(String landscapeUrl, String portraitUrl) {
        this.landscapeUrl = landscapeUrl;
        this.portraitUrl = portraitUrl;
    }

    public String getLandscapeUrl() {
        return landscapeUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public String toString() {
        // Prints both URLs, showing null for any missing one.
        return "StartscreenData{" +
                "landscapeUrl='" + landscapeUrl + '\'' +
                ", portraitUrl='" + portraitUrl + '\'' +
                '}';
    }
}
