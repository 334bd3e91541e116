/*
 * Dagger factory that builds a SlideshowPresenter from three providers. get, createPresenter and
 * the static create all lead to the same constructor. Each get pulls a value from every provider
 * and returns a new presenter, so any sharing of the downloader, database helper or file storage
 * depends on how those providers scope them.
 */
package at.apa.pdfwlclient.ui.slideshow;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.util.FileStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SlideshowPresenterFactory implements Factory<SlideshowPresenter> {
  private final Provider<ContentDownloader> remoteProvider;

  private final Provider<IssueModelDatabaseHelper> databaseProvider;

  private final Provider<FileStorage> fileStorageProvider;

  @Override
  public SlideshowPresenter get() {
    return createPresenter();
  }

  public SlideshowPresenterFactory(
      Provider<ContentDownloader> remoteProvider,
      Provider<IssueModelDatabaseHelper> databaseProvider,
      Provider<FileStorage> fileStorageProvider) {
    this.remoteProvider = remoteProvider;
    this.databaseProvider = databaseProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  public SlideshowPresenter createPresenter() {
    // The argument order must match the presenter constructor: downloader, database helper, file
    // storage.
    return new SlideshowPresenter(remoteProvider.get(), databaseProvider.get(), fileStorageProvider.get());
  }

  /**
   * Equivalent to the constructor; returned as the Factory interface.
   */
  public static Factory<SlideshowPresenter> create(
      Provider<ContentDownloader> remoteProvider,
      Provider<IssueModelDatabaseHelper> databaseProvider,
      Provider<FileStorage> fileStorageProvider) {
    return new SlideshowPresenterFactory(remoteProvider, databaseProvider, fileStorageProvider);
  }
}
