/*
 * Takes each raw object from the event stream, casts it to InternetEvent and passes only its
 * internet flag to the fragment's onInternetConnectionChanged.
 */
package at.apa.pdfwlclient.ui;

import at.apa.pdfwlclient.events.InternetEvent;

import timber.log.Timber;

import io.reactivex.functions.Consumer;

class FragmentNetworkConsumer implements Consumer {

    final BaseFragment fragment;

    FragmentNetworkConsumer(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        // Throws ClassCastException if the stream ever emits something other than an
        // InternetEvent.
        this.onNetworkEvent((InternetEvent) o);
    }


    public void onNetworkEvent(InternetEvent event) throws Exception {
        Timber.d("Network EVENT received - %s", event);
        this.fragment.onInternetConnectionChanged(event.isWithInternet());
    }
}
