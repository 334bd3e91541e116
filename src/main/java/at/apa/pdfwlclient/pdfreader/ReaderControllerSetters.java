/*
 * Static helpers that assign collaborators straight into package-private fields of an
 * APAReaderController. Each method writes exactly one field and checks nothing, so passing null
 * clears that field.
 */
package at.apa.pdfwlclient.pdfreader;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.MenuHelper;

/** Setter für den APAReaderController */
public final class ReaderControllerSetters {

  /** Setzt die {@link AppSettings} im Controller */
  public static void setDataStore(final APAReaderController controller, final AppSettings settings) {
    controller.settings = settings;
  }

  /** Setzt den {@link AppConfig} im Controller */
  public static void setLocalStore(final APAReaderController controller, final AppConfig localStore) {
    controller.viewerSettings = localStore;
  }

  /** Setzt den {@link StatisticsManager} im Controller */
  public static void setPageSource(final APAReaderController controller, final StatisticsManager pageSource) {
    controller.analytics = pageSource;
  }

  /**
   * Stores the IssueDocumentProvider as the controller's readerState.
   */
  public static void setChapterList(APAReaderController controller, IssueDocumentProvider provider) {
    controller.readerState = provider;
  }

  /**
   * Stores the DeviceHelper as the controller's layoutConfig.
   */
  public static void setZoomLimits(APAReaderController controller, DeviceHelper provider) {
    controller.layoutConfig = provider;
  }

  /**
   * Stores the MenuHelper as the controller's dimens.
   */
  public static void setTouchHelper(APAReaderController controller, MenuHelper helper) {
    controller.dimens =helper;
  }
}
