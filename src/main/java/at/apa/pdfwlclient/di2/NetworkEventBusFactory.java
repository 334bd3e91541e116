/*
 * Supplies a NetworkEventBus by delegating to ServiceModule.provideNetworkEventBus, which needs no
 * inputs; get, provideNetworkEventBus and create all lead to that one module call.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.events.NetworkEventBus;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkEventBusFactory implements Factory {
    private final ServiceModule module;

    public NetworkEventBusFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideNetworkEventBus();
    }

    /**
     * Nothing is cached here, so each call reaches the module again; a null result throws
     * NullPointerException.
     */
    public NetworkEventBus provideNetworkEventBus() {
        return Preconditions.checkNotNull(
                module.provideNetworkEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NetworkEventBus> create(ServiceModule module) {
        return new NetworkEventBusFactory(module);
    }
}
