/*
 * Builds ImprintDialog instances for Dagger. get and createImprintDialog create a dialog and
 * inject a new web view client taken from the provider. newInstance returns a dialog with no
 * client set.
 */
package at.apa.pdfwlclient.ui.imprint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImprintDialogFactory
		implements Factory<ImprintDialog> {
	private Provider<ImprintWebViewClient> webViewClientProvider;

	public ImprintDialogFactory(Provider<ImprintWebViewClient> webViewClientProvider) {
		this.webViewClientProvider = webViewClientProvider;
	}

	@Override
	public ImprintDialog get() {
		return createImprintDialog();
	}

	public ImprintDialog createImprintDialog() {
		ImprintDialog instance = new ImprintDialog();
		ImprintDialogInjector.injectWebViewClient(instance, webViewClientProvider.get());
		return instance;
	}

	public static ImprintDialog newInstance() {
		return new ImprintDialog();
	}
}
