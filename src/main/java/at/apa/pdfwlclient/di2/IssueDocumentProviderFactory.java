/*
 * Gathers Context, AppSettings, AppConfig, the issue repository, MenuHelper, DeviceHelper and
 * FileStorage from seven Providers on each get() and passes them in that order to
 * ActivityModule.provideIssueDocumentProvider. The factory holds no instance, so calling get() on
 * it directly, outside any wrapper, gives a separate IssueDocumentProvider every time.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.pdfreader.IssueDocumentProvider;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link IssueDocumentProvider}.
 * A new provider per get(): the component wraps this factory so the reader's activity,
     pager adapter
 * and page controllers share one.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class IssueDocumentProviderFactory implements Factory<IssueDocumentProvider> {
  /**
   * ActivityModule supplies the result, while DeviceHelper and FileStorage are types that
   * DataModule factories in this package produce.
   */
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<MenuHelper> menuHelperProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  /**
   * FileStorageFactory yields this type from the DataModule and a Context.
   */
  private final Provider<FileStorage> fileStorageProvider;

  /**
   * Assigns each provider unchecked; nothing is queried until get().
   */
  public IssueDocumentProviderFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider,
      Provider<IssueRepository> issueRepositoryProvider, Provider<MenuHelper> menuHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider, Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.menuHelperProvider = menuHelperProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public IssueDocumentProvider get() {
    // Evaluation runs left to right, so if the repository provider throws, MenuHelper,
    // DeviceHelper and FileStorage are never asked and the module is skipped; a null from the
    // module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideIssueDocumentProvider(contextProvider.get(), appSettingsProvider.get(),
            appConfigProvider.get(), issueRepositoryProvider.get(), menuHelperProvider.get(),
            deviceHelperProvider.get(), fileStorageProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same arguments and order as the constructor; returns the Factory interface type.
   */
  public static Factory<IssueDocumentProvider> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider,
      Provider<AppConfig> appConfigProvider, Provider<IssueRepository> issueRepositoryProvider,
      Provider<MenuHelper> menuHelperProvider, Provider<DeviceHelper> deviceHelperProvider,
      Provider<FileStorage> fileStorageProvider) {
    return new IssueDocumentProviderFactory(module, contextProvider, appSettingsProvider,
        appConfigProvider, issueRepositoryProvider, menuHelperProvider, deviceHelperProvider,
        fileStorageProvider);
  }
}
