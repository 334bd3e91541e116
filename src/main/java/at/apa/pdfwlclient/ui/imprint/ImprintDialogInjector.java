/*
 * Sets the dialog's web view client field directly, outside any constructor.
 */
package at.apa.pdfwlclient.ui.imprint;

public final class ImprintDialogInjector {
	public static void injectWebViewClient(ImprintDialog object, ImprintWebViewClient webViewClient) {
		object.webViewClient = webViewClient;
	}
}
