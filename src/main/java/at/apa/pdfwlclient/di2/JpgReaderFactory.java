/*
 * Produces the JPG reader's PageGalleryAdapter by delegating to
 * ActivityModule.provideJpgPageGalleryAdapter. Each get() pulls the context, app config, device
 * helper, menu helper and file storage from their providers and passes them to the module in that
 * order. It then rejects a null result. The module and providers are fixed at construction, and
 * the factory holds no other state.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.ui.jpgreader.PageGalleryAdapter;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link PageGalleryAdapter}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class JpgReaderFactory implements Factory<PageGalleryAdapter> {
  /**
   * The module instance that actually builds the adapter; the factory only gathers its arguments.
   */
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  private final Provider<FileStorage> fileStorageProvider;

  public JpgReaderFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider,
      Provider<MenuHelper> menuHelperProvider, Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.menuHelperProvider = menuHelperProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public PageGalleryAdapter get() {
    // checkNotNull throws a NullPointerException carrying this message if the module method
    // returns null, so callers never receive a null adapter. The providers are queried on every
    // call rather than once at construction.
    return Preconditions.checkNotNull(
        module.provideJpgPageGalleryAdapter(contextProvider.get(), appConfigProvider.get(),
            deviceHelperProvider.get(), menuHelperProvider.get(), fileStorageProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; callers get the instance typed only as Factory.
   */
  public static Factory<PageGalleryAdapter> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<MenuHelper> menuHelperProvider,
      Provider<FileStorage> fileStorageProvider) {
    return new JpgReaderFactory(module, contextProvider, appConfigProvider, deviceHelperProvider,
        menuHelperProvider, fileStorageProvider);
  }
}
