package at.apa.pdfwlclient;

import at.apa.pdfwlclient.events.InternetEvent;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests of screens in other packages: puts a network state on the app's network bus, as
 * NetworkMonitor does after its checks (which reach no host here).
 */
public final class AppNetwork {

    private AppNetwork() {
    }

    public static void publish(boolean online) {
        APAWlApp app = (APAWlApp) RuntimeEnvironment.getApplication();
        app.networkBus.publish(new InternetEvent(Connectivity.create(), online, online));
    }
}
