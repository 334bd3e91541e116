/*
 * Supplies StatisticsManager objects via DataModule.provideStatisticsManager. Each get() reads the
 * context, issue repository, app settings, app config, device helper and file storage from their
 * providers in that order and hands them to the module. It throws a NullPointerException if the
 * module returns null. Nothing is cached here, so the providers and the module method decide
 * whether instances are shared.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link StatisticsManager}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class StatisticsManagerFactory implements Factory<StatisticsManager> {
  /**
   * The module that builds the manager; set once by the constructor.
   */
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * An IssueRepository is one of the inputs, so obtaining a StatisticsManager also triggers
   * whatever the repository provider does. For instance, it builds a new repository when that
   * provider is an IssueRepositoryFactory.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<FileStorage> fileStorageProvider;

  public StatisticsManagerFactory(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<FileStorage> fileStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public StatisticsManager get() {
    // All six provider calls run left to right before the module method. An exception from any of
    // them stops get() before the module is reached.
    return Preconditions.checkNotNull(
        module.provideStatisticsManager(contextProvider.get(), issueRepositoryProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), fileStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<StatisticsManager> create(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<FileStorage> fileStorageProvider) {
    return new StatisticsManagerFactory(module, contextProvider, issueRepositoryProvider, appSettingsProvider, appConfigProvider, deviceHelperProvider, fileStorageProvider);
  }
}
