/*
 * Wraps a table of per-group progress items and defines equality by content, which ProgressBus
 * uses to skip repeated snapshots.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ProgressEvent {

    private Hashtable<String, ProgressItem> allProgress;

    public ProgressEvent(Hashtable<String, ProgressItem> allProgress) {
        this.allProgress = allProgress;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProgressEvent) {

            ProgressEvent item2 = (ProgressEvent) obj;

            // Equal sizes, plus every key of the other table being found here, means both tables
            // hold exactly the same keys.
            if (allProgress.size() != item2.allProgress.size()) {
                return false;
            }

            Iterator it = item2.getAllProgress().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry keyVal = (Map.Entry) it.next();
                ProgressItem item2val = (ProgressItem) keyVal.getValue();
                if (!getAllProgress().containsKey(keyVal.getKey())) {
                    return false;
                }
                // Both percent and paused must match: {a: 50.0, not paused} and {a: 50.0, paused}
                // differ, so a pause alone still produces a new event.
                if ((getAllProgress().get(keyVal.getKey()).value != item2val.value) ||
                        (getAllProgress().get(keyVal.getKey()).paused != item2val.paused)
                ) {
                    return false;
                }
            }
            return true;
        }
        // Any other type, including null, is unequal.
        return false;
    }

    public Hashtable<String, ProgressItem> getAllProgress() {
        return allProgress;
    }

    @Override
    public String toString() {
        return "ProgressEvent{" +
                "allProgress=" + allProgress +
                '}';
    }
}
