/*
 * Dagger factory that builds a new VideoPresenter on each get call. It takes the database helper
 * from the provider at that moment, not at construction. create wraps a provider in such a
 * factory.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPresenterFactory implements Factory<VideoPresenter>  {
  private final Provider<IssueModelDatabaseHelper> databaseHelperProvider;

  public VideoPresenterFactory(Provider<IssueModelDatabaseHelper> databaseHelperProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
  }

  @Override
  public VideoPresenter get() {
    return new VideoPresenter(databaseHelperProvider.get());
  }

  public static Factory<VideoPresenter> create(Provider<IssueModelDatabaseHelper> databaseHelperProvider) {
    return new VideoPresenterFactory(databaseHelperProvider);
  }
}
