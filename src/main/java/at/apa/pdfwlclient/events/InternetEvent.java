/*
 * Value object for a network status change. The constructor copies state and type out of the given
 * Connectivity and stores two flags, one for internet access and one for server reachability.
 * equals and hashCode use only those four values, which lets NetworkEventBus.publish drop an event
 * equal to the previous one.
 */
package at.apa.pdfwlclient.events;

import android.net.NetworkInfo;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
public class InternetEvent {

    private Connectivity networkInfo;
    private NetworkInfo.State state;
    private int type;

    private boolean withInternet;
    private boolean serverReachable;

    /**
     * networkInfo must be non-null, because state() and type() are called on it immediately.
     */
    public InternetEvent(Connectivity networkInfo, boolean withInternet, boolean serverReachable) {
        this.networkInfo = networkInfo;
        state = networkInfo.state();
        type = networkInfo.type();
        this.withInternet = withInternet;
        this.serverReachable = serverReachable;
    }

    public boolean isWithInternet() {
        return withInternet;
    }

    public boolean isServerReachable() {
        return serverReachable;
    }

    /**
     * The Connectivity reference is left out, so two events built from different Connectivity
     * objects with the same state, type and flags compare equal and are treated as a repeat.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InternetEvent that = (InternetEvent) o;

        if (type != that.type) return false;
        if (withInternet != that.withInternet) return false;
        if (serverReachable != that.serverReachable) return false;
        return state == that.state;

    }

    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + (withInternet ? 1 : 0);
        result = 31 * result + (serverReachable ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InternetEvent{" +
                "state=" + state +
                ", type=" + type +
                ", withInternet=" + withInternet +
                ", serverReachable=" + serverReachable +
                '}';
    }
}
