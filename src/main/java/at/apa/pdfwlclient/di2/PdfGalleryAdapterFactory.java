/*
 * Supplies the PDF reader's PageGalleryAdapter (the pdfreadergallery class, not the jpgreader one
 * of the same simple name) by delegating to ActivityModule.providePageGalleryAdapter. Each get()
 * gathers the context, app config, menu helper and device helper from their providers and hands
 * them to the module in that order. A null result from the module is refused.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.pdfreader.pdfreadergallery.PageGalleryAdapter;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link PageGalleryAdapter}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class PdfGalleryAdapterFactory implements Factory<PageGalleryAdapter> {
  /**
   * The module that performs construction. Unlike the JPG adapter path, this one takes no file
   * storage.
   */
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  public PdfGalleryAdapterFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<MenuHelper> menuHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.menuHelperProvider = menuHelperProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public PageGalleryAdapter get() {
    // A NullPointerException with this message is thrown if the module returns null. Here the menu
    // helper comes before the device helper, the reverse of the JPG adapter's argument order, so
    // keep each call matched to its own module method.
    return Preconditions.checkNotNull(
        module.providePageGalleryAdapter(contextProvider.get(), appConfigProvider.get(),
            menuHelperProvider.get(), deviceHelperProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<PageGalleryAdapter> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<MenuHelper> menuHelperProvider, Provider<DeviceHelper> deviceHelperProvider) {
    return new PdfGalleryAdapterFactory(module, contextProvider, appConfigProvider,
        menuHelperProvider, deviceHelperProvider);
  }
}
