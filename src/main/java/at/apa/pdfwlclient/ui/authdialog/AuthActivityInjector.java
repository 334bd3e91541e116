/*
 * Static setters that each assign one injected field of AuthActivity directly, matching its five
 * @Inject fields. They work only because those fields are package-private, so making the fields
 * private would break them. No value is checked for null.
 */
package at.apa.pdfwlclient.ui.authdialog;

import at.apa.pdfwlclient.billing.BillingManager;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.dialogs.IssueOpenPresenter;
import at.apa.pdfwlclient.util.MenuHelper;

public final class AuthActivityInjector {
  public static void injectDataStore(AuthActivity instance, AppSettings dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectWebViewClient(AuthActivity instance, AuthWebViewClient webViewClient) {
    instance.webViewClient = webViewClient;
  }

  public static void injectMenuHelper(AuthActivity instance, MenuHelper menuHelper) {
    instance.menuHelper = menuHelper;
  }

  public static void injectSessionHelper(AuthActivity instance, IssueOpenPresenter sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  public static void injectBillingClient(AuthActivity instance, BillingManager billingClient) {
    instance.billingClient = billingClient;
  }
}
