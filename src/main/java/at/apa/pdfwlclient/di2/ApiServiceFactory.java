package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.remote.ApiService;
import at.apa.pdfwlclient.data.remote.RetrofitProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ApiService}.
 * The REST service made by the Retrofit instance the RetrofitProvider builds.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ApiServiceFactory implements Factory<ApiService> {
  private final Provider<RetrofitProvider> retrofitProviderProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ApiServiceFactory(Provider<RetrofitProvider> retrofitProviderProvider, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider) {
    this.retrofitProviderProvider = retrofitProviderProvider;
    this.contextProvider = contextProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ApiService get() {
    return retrofitProviderProvider.get().createRetrofit(contextProvider.get(), appSettingsProvider.get()).create(ApiService.class);
  }

  public static Factory<ApiService> create(Provider<RetrofitProvider> retrofitProviderProvider, Provider<Context> contextProvider, Provider<AppSettings> appSettingsProvider) {
    return new ApiServiceFactory(retrofitProviderProvider, contextProvider, appSettingsProvider);
  }
}
