package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory factory} for providing instances of {@link SynchronousJavascriptInterface}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class JavascriptInterfaceFactory implements Factory<SynchronousJavascriptInterface> {
  private final ActivityModule module;

  public JavascriptInterfaceFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public SynchronousJavascriptInterface get() {
    return Preconditions.checkNotNull(
        module.provideJavascriptInterface(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SynchronousJavascriptInterface> create(ActivityModule module) {
    return new JavascriptInterfaceFactory(module);
  }
}
