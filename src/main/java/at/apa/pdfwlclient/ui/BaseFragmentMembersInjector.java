/*
 * A static setter fills BaseFragment's package-private event bus before onStart subscribes to it.
 */
package at.apa.pdfwlclient.ui;

import at.apa.pdfwlclient.events.NetworkEventBus;

public final class BaseFragmentMembersInjector {
    public static void injectEventBus(BaseFragment fragment, NetworkEventBus eventBus) {
        fragment.eventBus = eventBus;
    }
}
