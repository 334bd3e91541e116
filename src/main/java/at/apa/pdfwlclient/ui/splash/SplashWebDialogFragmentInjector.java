/*
 * Static helpers that set the splash web dialog fragment's package-visible dependency fields
 * directly, one field per method, without null checks. They must run before the fragment's view is
 * destroyed, because that is when the cleaner is read.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

/**
 * This is a dagger generated injector class.
 */
public final class SplashWebDialogFragmentInjector {
  public static void injectLocalDataSource(SplashWebDialogFragment instance,
      AppConfig localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectWebViewCleaner(SplashWebDialogFragment instance,
      MenuHelper webViewCleaner) {
    instance.webViewCleaner = webViewCleaner;
  }

  public static void injectPrefs(SplashWebDialogFragment instance, AppSettings prefs) {
    instance.prefs = prefs;
  }
}
