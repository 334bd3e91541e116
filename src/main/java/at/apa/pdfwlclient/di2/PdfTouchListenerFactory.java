package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.pdfreader.PdfTouchListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link PdfTouchListener}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class PdfTouchListenerFactory implements Factory<PdfTouchListener> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  public PdfTouchListenerFactory(ActivityModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfTouchListener get() {
    return Preconditions.checkNotNull(
        module.providePdfTouchListener(contextProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PdfTouchListener> create(ActivityModule module,
      Provider<Context> contextProvider) {
    return new PdfTouchListenerFactory(module, contextProvider);
  }
}
