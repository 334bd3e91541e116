/*
 * Creates RatingDialog objects by handing the current context and app settings to
 * ActivityModule.provideRatingDialog. Both values come from providers read on every get(). A null
 * dialog from the module becomes a NullPointerException carrying the message below.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.ui.ratingdialog.RatingDialog;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link RatingDialog}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class RatingDialogFactory implements Factory<RatingDialog> {
  private final ActivityModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public RatingDialogFactory(ActivityModule module, Provider<Context> contextProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public RatingDialog get() {
    // The context is fetched before the settings. No dialog is cached, so each injection point
    // gets whatever the module returns for that call.
    return Preconditions.checkNotNull(
        module.provideRatingDialog(contextProvider.get(), appSettingsProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor.
   */
  public static Factory<RatingDialog> create(ActivityModule module,
      Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider) {
    return new RatingDialogFactory(module, contextProvider, appSettingsProvider);
  }
}
