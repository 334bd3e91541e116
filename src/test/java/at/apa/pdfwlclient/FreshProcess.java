package at.apa.pdfwlclient;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import at.apa.pdfwlclient.apacontentloader.events.ServiceBus;
import at.apa.pdfwlclient.apacontentloader.events.ServiceEvent;
import at.apa.pdfwlclient.util.ForegroundTracker;

/**
 * For tests that start the app's screens or downloads: Robolectric gives each test a new
 * Application but keeps the app's statics, which on a device live as long as the one Application
 * of the process. The download jobs of earlier tests' Applications stay on the shared ServiceBus
 * (and take this test's downloads too), and ForegroundTracker still calls them and remembers
 * their activities as shown, so this test's Application never hears that it came to the
 * foreground and never watches the network. This puts both back as a new process has them.
 */
public final class FreshProcess {

    private FreshProcess() {
    }

    /** Call first thing in the test, after Robolectric has created this test's Application. */
    public static void begin() throws ReflectiveOperationException {
        // every job still subscribed stops and leaves the bus (this test's job has not joined yet)
        ServiceBus.getInstance().send(ServiceEvent.ofAllCleared());
        // and the bus holds no event for the next job to join (each job leaves an empty one)
        ServiceBus.getInstance().sendEmpty();
        Object app = RuntimeEnvironment.getApplication();
        ((Collection<?>) field("callbacks").get(null)).removeIf(listener -> listener != app);
        ((Collection<?>) field("monitoredActivities").get(null)).clear();
        ((Map<?, ?>) field("lastStates").get(null)).clear();
        field("currentState").set(null, null);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = ForegroundTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
