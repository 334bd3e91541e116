package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link AppSettings}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class AppSettingsFactory implements Factory<AppSettings> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public AppSettingsFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSettings get() {
    return Preconditions.checkNotNull(
        module.provideAppSettings(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppSettings> create(DataModule module, Provider<Context> contextProvider) {
    return new AppSettingsFactory(module, contextProvider);
  }
}
