package at.apa.pdfwlclient.util.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * Raw Consumer: every item is cast to Connectivity, so an item of any other type throws
 * ClassCastException.
 */
class ConnectivityObserver implements Consumer {

    final NetworkMonitor monitor;
    final CompositeDisposable disposables;

    ConnectivityObserver(NetworkMonitor monitor, CompositeDisposable disposables) {
        this.monitor = monitor;
        this.disposables = disposables;
    }

    @Override
    public void accept(Object o) throws Exception {
        onConnectivityChanged((Connectivity)o);
    }

    public void onConnectivityChanged(Connectivity connectivity) {
        Timber.w("NETWORK - observeNetworkConnectivity connectivity:%s", connectivity);
        if (connectivity.state() == NetworkInfo.State.DISCONNECTED) {
            // The device has no network connection, thus has no internet connection while using this app
            monitor.resolveInternetStatus(connectivity, false, false);
        } else {
            // Only Wi-Fi goes through the walled-garden probe first. When that probe passes, the
            // server check follows.
            if (connectivity.type() == ConnectivityManager.TYPE_WIFI) {
                // in case of WIFI we additionally check if we are in a walled garden gateway.
                monitor.checkWalledGarden(disposables, connectivity);
            } else {
                // A state other than CONNECTED, such as CONNECTING, still runs the server check
                // but reports no internet.
                boolean isConnected = (connectivity.state() == NetworkInfo.State.CONNECTED);
                monitor.checkServerConnection(disposables, connectivity, isConnected);
            }
        }
    }
}
