package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.remote.ContentDownloader;

/**
 * This is a dagger generated injector class.
 */
public final class SplashPresenterInjector {
  /**
   * Writes straight into package-visible fields. This must run after construction and before the
   * presenter uses issueParser or contentDownloader.
   */
  public static void injectIssueParser(SplashPresenter instance,
      IssueParser issueParser) {
    instance.issueParser = issueParser;
  }

  public static void injectContentDownloader(SplashPresenter instance,
      ContentDownloader contentDownloader) {
    instance.contentDownloader = contentDownloader;
  }
}
