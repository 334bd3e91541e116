package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.data.local.ReaderDatabaseHelper;
import dagger.internal.Factory;

/**
 * A {@link Factory factory} for providing instances of {@link ReaderDatabaseHelper}.
 * No module provides it; every get() builds a new helper.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class ReaderDatabaseHelperFactory implements Factory<ReaderDatabaseHelper> {
  public ReaderDatabaseHelperFactory() {
  }

  @Override
  public ReaderDatabaseHelper get() {
    return new ReaderDatabaseHelper();
  }

  public static Factory<ReaderDatabaseHelper> create() {
    return new ReaderDatabaseHelperFactory();
  }
}
