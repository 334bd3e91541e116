/*
 * Creates SplashWebDialogFragment instances and fills their settings, config and web view cleaner
 * fields through SplashWebDialogFragmentInjector. The fragment is built with its no-argument
 * constructor, so every dependency arrives by field injection after construction.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * This is a dagger generated Factory class which also initializes injection.
 */
 public final class SplashWebDialogFragmentFactory implements Factory<SplashWebDialogFragment> {
  /**
   * Each provider is queried again on every build, so one factory can produce many fragments.
   */
  private final Provider<AppSettings> prefsProvider;

  private final Provider<AppConfig> localDataSourceProvider;

  private final Provider<MenuHelper> webViewCleanerProvider;

  public SplashWebDialogFragmentFactory(
      Provider<AppSettings> prefsProvider,
      Provider<AppConfig> localDataSourceProvider,
      Provider<MenuHelper> webViewCleanerProvider) {
    this.prefsProvider = prefsProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.webViewCleanerProvider = webViewCleanerProvider;
  }

  @Override
  public SplashWebDialogFragment get() {
    return buildFragment();
  }

  /** Creates a new instance of the Fragment and handles injection for all injected fields */
  public SplashWebDialogFragment buildFragment() {
    // The fragment is built without a url; showUrl must be called on it before its view is
    // created, or nothing is loaded.
    SplashWebDialogFragment splashWebDialogFragment = new SplashWebDialogFragment();
    SplashWebDialogFragmentInjector.injectPrefs(splashWebDialogFragment, prefsProvider.get());
    SplashWebDialogFragmentInjector.injectLocalDataSource(splashWebDialogFragment, localDataSourceProvider.get());
    SplashWebDialogFragmentInjector.injectWebViewCleaner(splashWebDialogFragment, webViewCleanerProvider.get());
    return splashWebDialogFragment;
  }

  /**
   * Static entry point wrapping the constructor, taking the same three providers in the same
   * order.
   */
  public static Factory<SplashWebDialogFragment> create(
      Provider<AppSettings> prefsProvider,
      Provider<AppConfig> localDataSourceProvider,
      Provider<MenuHelper> webViewCleanerProvider) {
    return new SplashWebDialogFragmentFactory(prefsProvider, localDataSourceProvider, webViewCleanerProvider);
  }
}
