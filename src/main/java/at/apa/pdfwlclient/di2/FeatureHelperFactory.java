package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.DefaultAppHook;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory factory} for providing instances of {@link DefaultAppHook}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class FeatureHelperFactory implements Factory<DefaultAppHook> {
  private final DataModule module;

  public FeatureHelperFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public DefaultAppHook get() {
    return Preconditions.checkNotNull(
        module.provideDefaultAppHook(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DefaultAppHook> create(DataModule module) {
    return new FeatureHelperFactory(module);
  }
}
