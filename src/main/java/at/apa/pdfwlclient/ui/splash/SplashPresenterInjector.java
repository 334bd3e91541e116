package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.remote.ContentDownloader;

/**
 * This is a dagger generated injector class.
 */
public final class SplashPresenterInjector {
  /**
   * Writes straight into package-visible fields. This must run after construction and before the
   * presenter uses localDataSource or remoteStore.
   */
  public static void injectRemoteLogging(SplashPresenter instance,
      IssueParser remoteLogging) {
    instance.localDataSource = remoteLogging;
  }

  public static void injectRemoteConfig(SplashPresenter instance,
      ContentDownloader remoteConfig) {
    instance.remoteStore = remoteConfig;
  }
}
