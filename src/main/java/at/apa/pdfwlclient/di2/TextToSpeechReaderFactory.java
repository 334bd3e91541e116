/*
 * Creates TextToSpeechReader objects through DataModule.provideTextToSpeechReader from the context
 * and app settings supplied by providers at each get(). A null result from the module is not
 * passed on: checkNotNull converts it into a NullPointerException carrying the message below.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.TextToSpeechReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link TextToSpeechReader}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class TextToSpeechReaderFactory implements Factory<TextToSpeechReader> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public TextToSpeechReaderFactory(DataModule module, Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public TextToSpeechReader get() {
    // The context is read before the settings. Each call asks the module again instead of reusing
    // an earlier reader.
    return Preconditions.checkNotNull(
        module.provideTextToSpeechReader(contextProvider.get(), appSettingsProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<TextToSpeechReader> create(DataModule module,
      Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider) {
    return new TextToSpeechReaderFactory(module, contextProvider, appSettingsProvider);
  }
}
