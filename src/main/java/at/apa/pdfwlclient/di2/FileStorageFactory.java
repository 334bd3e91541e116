package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link FileStorage}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class FileStorageFactory implements Factory<FileStorage> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public FileStorageFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileStorage get() {
    return Preconditions.checkNotNull(
        module.provideFileStorage(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileStorage> create(DataModule module, Provider<Context> contextProvider) {
    return new FileStorageFactory(module, contextProvider);
  }
}
