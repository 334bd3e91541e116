/*
 * Static setters that write the package-private fields of a DeleteIssuesPresenter, used by
 * DeleteIssuesPresenterFactory once the presenter is constructed.
 */
package at.apa.pdfwlclient.dialogs;

import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.FileStorage;

public final class DeleteIssuesPresenterInjector {
  /**
   * Each setter overwrites its field without a check, so a second call replaces the earlier value.
   */
  public static void injectPreferences(DeleteIssuesPresenter instance, AppSettings preferences) {
    instance.preferences = preferences;
  }

  public static void injectSession(DeleteIssuesPresenter instance, FileStorage session) {
    instance.session = session;
  }

  public static void injectContentManager(DeleteIssuesPresenter instance,
      DownloadJob contentManager) {
    instance.contentManager = contentManager;
  }
}
