package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.apacontentloader.ContentLoader;
import at.apa.pdfwlclient.apacontentloader.DownloadJob;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link DownloadJob}.
 * No module provides it; every get() builds a new job around the loader it is given.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class DownloadJobFactory implements Factory<DownloadJob> {
  private final Provider<Context> contextProvider;

  private final Provider<ContentLoader> contentLoaderProvider;

  public DownloadJobFactory(Provider<Context> contextProvider, Provider<ContentLoader> contentLoaderProvider) {
    this.contextProvider = contextProvider;
    this.contentLoaderProvider = contentLoaderProvider;
  }

  @Override
  public DownloadJob get() {
    return new DownloadJob(contextProvider.get(), contentLoaderProvider.get());
  }

  public static Factory<DownloadJob> create(Provider<Context> contextProvider, Provider<ContentLoader> contentLoaderProvider) {
    return new DownloadJobFactory(contextProvider, contentLoaderProvider);
  }
}
