/*
 * Holds one group's percent value and paused flag as public fields, which ProgressEvent.equals
 * compares field by field.
 */
package at.apa.pdfwlclient.apacontentloader.events;

public class ProgressItem {

    public float value;
    public boolean paused;

    public ProgressItem(float value, boolean paused) {
        this.value = value;
        this.paused = paused;
    }

    @Override
    public String toString() {
        return "ProgressItem{" +
                "value=" + value +
                ", paused=" + paused +
                '}';
    }
}
