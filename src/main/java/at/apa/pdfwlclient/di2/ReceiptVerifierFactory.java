/*
 * Supplies ReceiptVerifier objects through DataModule.provideReceiptVerifier, passing the context,
 * app config, device helper and DefaultAppHook obtained from providers at call time. The factory
 * adds only a null check on the module's result. That check throws a NullPointerException with the
 * shown message instead of returning null.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.DefaultAppHook;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.receipt.ReceiptVerifier;
import at.apa.pdfwlclient.util.DeviceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ReceiptVerifier}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ReceiptVerifierFactory implements Factory<ReceiptVerifier> {
  /**
   * The module that performs construction. It and the four providers are final and assigned only
   * in the constructor.
   */
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<DefaultAppHook> defaultAppHookProvider;

  public ReceiptVerifierFactory(DataModule module, Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<DefaultAppHook> defaultAppHookProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.defaultAppHookProvider = defaultAppHookProvider;
  }

  @Override
  public ReceiptVerifier get() {
    // Arguments evaluate left to right, so the DefaultAppHook provider is consulted last. Any
    // exception from a provider propagates before the module method is called.
    return Preconditions.checkNotNull(
        module.provideReceiptVerifier(contextProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), defaultAppHookProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor.
   */
  public static Factory<ReceiptVerifier> create(DataModule module, Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<DefaultAppHook> defaultAppHookProvider) {
    return new ReceiptVerifierFactory(module, contextProvider, appConfigProvider, deviceHelperProvider, defaultAppHookProvider);
  }
}
