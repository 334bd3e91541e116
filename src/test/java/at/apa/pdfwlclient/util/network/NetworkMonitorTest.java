/*
 * Checks NetworkMonitor.checkConnection against a JDK HttpServer bound to the loopback address on
 * a free port, with SERVER_BASE_URL set to that server and Robolectric's connectivity manager
 * reporting a connected mobile network. The ping handler answers with whatever status pingAnswer
 * holds, so a test sets that field, or stops the server, before calling check. check subscribes to
 * a new NetworkEventBus, starts the monitor and returns the first InternetEvent it publishes.
 */
package at.apa.pdfwlclient.util.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.events.InternetEvent;
import at.apa.pdfwlclient.events.NetworkEventBus;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The connection check against a local server on a free port, SERVER_BASE_URL pointed at it: on
 * a mobile network the monitor asks the server's ping URL and reports what it answered.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private HttpServer server;
    /**
     * Volatile because the server thread reads this value while the test thread writes it. 204 is
     * a success status with no body.
     */
    private volatile int pingAnswer = 204;
    /**
     * Holds the bus subscriptions and the monitor's work from every check in a test, and all of
     * them are disposed in tearDown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a port, and a backlog of 0 leaves the system default in
        // place.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/device/rest/api/ping", exchange -> {
            // A length of -1 sends the status with no body, and closing the exchange ends the
            // response.
            exchange.sendResponseHeaders(pingAnswer, -1);
            exchange.close();
        });
        server.start();
        // The base URL ends in a slash, and the monitor's ping path follows it.
        System.setProperty("SERVER_BASE_URL", "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getAddress().getPort() + "/");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected mobile one, which is the case in which the monitor
        // asks the server.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        disposables.dispose();
        System.clearProperty("SERVER_BASE_URL");
        server.stop(0);
    }

    /** Runs the monitor's check as the app starts it and returns the first state it reports. */
    private InternetEvent check() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        NetworkEventBus bus = new NetworkEventBus();
        List<InternetEvent> events = new ArrayList<>();
        disposables.add(bus.getEventStream().subscribe(events::add));
        new NetworkMonitor(app, new AppConfig(app), bus, null, new AppSettings(app)).checkConnection(disposables);
        // Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each round,
        // because the ping runs off the main thread. The loop stops at the first event.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a message when nothing arrived, instead of an index error on the line below.
        assertNotNull("no network state reported", events.isEmpty() ? null : events.get(0));
        return events.get(0);
    }

    @Test
    public void serverAnsweringItsPingIsReachable() throws Exception {
        InternetEvent event = check();

        assertTrue(event.isWithInternet());
        assertTrue(event.isServerReachable());
    }

    @Test
    public void serverAnsweringOtherwiseOrNotAtAllIsUnreachable() throws Exception {
        // A 503 answer still counts as having internet, but the server is not reachable.
        pingAnswer = 503;
        InternetEvent event = check();
        assertTrue(event.isWithInternet());
        assertFalse(event.isServerReachable());

        // With the server stopped at once, the second check gets no answer at all. The mobile
        // network still reports as connected, and the event must again show internet without a
        // reachable server.
        server.stop(0);
        event = check();
        assertTrue(event.isWithInternet());
        assertFalse(event.isServerReachable());
    }
}
