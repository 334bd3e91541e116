/*
 * Produces MenuHelper objects through DataModule.provideMenuHelper, feeding it the context and
 * device helper fetched from their providers on each get(). A null return from the module is
 * turned into a NullPointerException instead of being passed on.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link MenuHelper}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class MenuHelperFactory implements Factory<MenuHelper> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  public MenuHelperFactory(DataModule module, Provider<Context> contextProvider, Provider<DeviceHelper> deviceHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public MenuHelper get() {
    // The context is requested before the device helper because Java evaluates arguments left to
    // right. The module call and the null check both run on every get(), and nothing is cached
    // here.
    return Preconditions.checkNotNull(
        module.provideMenuHelper(contextProvider.get(), deviceHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MenuHelper> create(DataModule module, Provider<Context> contextProvider, Provider<DeviceHelper> deviceHelperProvider) {
    return new MenuHelperFactory(module, contextProvider, deviceHelperProvider);
  }
}
