/*
 * Static setters that store each injected dependency straight into VideoActivity's package-private
 * fields. Sharing its package is what lets them reach those fields.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.MenuHelper;

public final class VideoActivityInjector  {
  public static void setSettings(VideoActivity instance, AppConfig settings) {
    instance.settings = settings;
  }

  public static void setUserPrefs(VideoActivity instance,
      AppSettings settings) {
    instance.userPrefs = settings;
  }

  public static void setTracker(VideoActivity instance, MenuHelper tracker) {
    instance.tracker = tracker;
  }

  public static void setPresenter(VideoActivity instance, VideoPresenter presenter) {
    instance.presenter = presenter;
  }
}
