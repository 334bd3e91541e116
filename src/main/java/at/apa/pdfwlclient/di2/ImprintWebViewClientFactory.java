package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.ui.imprint.ImprintWebViewClient;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ImprintWebViewClient}.
 * No module provides it; every get() builds a new client.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ImprintWebViewClientFactory implements Factory<ImprintWebViewClient> {
  private final Provider<Context> contextProvider;

  public ImprintWebViewClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImprintWebViewClient get() {
    return new ImprintWebViewClient(contextProvider.get());
  }

  public static Factory<ImprintWebViewClient> create(Provider<Context> contextProvider) {
    return new ImprintWebViewClientFactory(contextProvider);
  }
}
