/*
 * Carries the id of one section as a public field; toString prints it under the label sectioId.
 */
package at.apa.pdfwlclient.apacontentloader.events;

public class SectionEvent {

    public String sectionId;

    public SectionEvent(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public String toString() {
        return "SectionEvent{" +
                "sectioId=" + sectionId +
                '}';
    }
}
