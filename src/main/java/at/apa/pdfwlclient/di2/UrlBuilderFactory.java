/*
 * Produces UrlBuilder objects by delegating to DataModule.provideUrlBuilder with six inputs:
 * context, issue repository, app settings, app config, device helper and auth manager. Each input
 * is fetched from its provider on every get(). The module's result is checked, and a null becomes
 * a NullPointerException with the message below. The factory keeps no state beyond the module and
 * the providers fixed at construction.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.UrlBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link UrlBuilder}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class UrlBuilderFactory implements Factory<UrlBuilder> {
  /**
   * The module that does the building; assigned once by the constructor.
   */
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * As with the statistics manager, an issue repository is an input, so each get() also asks the
   * repository provider for a value.
   */
  private final Provider<IssueRepository> issueRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<AuthManager> authManagerProvider;

  public UrlBuilderFactory(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AuthManager> authManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.appConfigProvider = appConfigProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public UrlBuilder get() {
    // Providers are read left to right, context first and auth manager last. Keep this argument
    // order matched to the module method's parameters when either changes.
    return Preconditions.checkNotNull(
        module.provideUrlBuilder(contextProvider.get(), issueRepositoryProvider.get(), appSettingsProvider.get(), appConfigProvider.get(), deviceHelperProvider.get(), authManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<UrlBuilder> create(DataModule module, Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<AppSettings> appSettingsProvider, Provider<AppConfig> appConfigProvider, Provider<DeviceHelper> deviceHelperProvider, Provider<AuthManager> authManagerProvider) {
    return new UrlBuilderFactory(module, contextProvider, issueRepositoryProvider, appSettingsProvider, appConfigProvider, deviceHelperProvider, authManagerProvider);
  }
}
