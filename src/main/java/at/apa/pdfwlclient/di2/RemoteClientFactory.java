/*
 * Produces ContentDownloader objects by delegating to DataModule.provideContentDownloader with the
 * context, app settings, app config and file storage. Each value is taken from its provider on
 * every get(). The module's result must be non-null; otherwise get() throws a NullPointerException
 * with the message below instead of handing null to the graph.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ContentDownloader}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class RemoteClientFactory implements Factory<ContentDownloader> {
  /**
   * The module whose provideContentDownloader does the building; it is stored once and never
   * replaced.
   */
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<FileStorage> fileStorageProvider;

  public RemoteClientFactory(DataModule module, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public ContentDownloader get() {
    // Settings precede config in this call. Keep this order in step with the module method's
    // parameters if either changes. Providers are read left to right, and nothing is reused
    // between calls.
    return Preconditions.checkNotNull(
        module.provideContentDownloader(contextProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), fileStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<ContentDownloader> create(DataModule module, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<FileStorage> fileStorageProvider) {
    return new RemoteClientFactory(module, contextProvider, appSettingsProvider, appConfigProvider, fileStorageProvider);
  }
}
