/*
 * Tests ProgressEvent equality and ProgressBus delivery. Two events are equal only with the same
 * group key, percent and paused flag. The bus drops an event equal to the one before it, and a
 * late subscriber still receives the latest event.
 */
package at.apa.pdfwlclient.apacontentloader.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Hashtable;

import io.reactivex.subscribers.TestSubscriber;

public class ProgressBusTest {

    private static ProgressEvent event(String group, float percent, boolean paused) {
        Hashtable<String, ProgressItem> table = new Hashtable<>();
        table.put(group, new ProgressItem(percent, paused));
        return new ProgressEvent(table);
    }

    @Test
    public void eventsCompareByPercentAndPausedFlag() {
        assertEquals(event("a", 50, false), event("a", 50, false));
        assertNotEquals(event("a", 50, false), event("a", 50, true));
        assertNotEquals(event("a", 50, false), event("a", 60, false));
        assertNotEquals(event("a", 50, false), event("b", 50, false));
    }

    @Test
    public void repeatedEventIsDroppedAndLastOneReplayedToNewSubscribers() {
        ProgressBus bus = new ProgressBus();
        TestSubscriber<ProgressEvent> first = bus.getObservable().test();
        bus.send(event("a", 10, false));
        bus.send(event("a", 10, false));
        bus.send(event("a", 20, false));
        // Three sends but two delivered: the second 10 percent equals its predecessor and is
        // dropped.
        first.assertValueCount(2);

        TestSubscriber<ProgressEvent> late = bus.getObservable().test();
        // Only the late subscriber's last value is checked, whatever number of values it received.
        assertEquals(event("a", 20, false), late.values().get(late.valueCount() - 1));
    }
}
