/*
 * Builds IssueParser objects by taking a DeviceHelper and a DateFormatHelper from two Providers on
 * each get() and passing them to DataModule.provideIssueParser. Both inputs are types that
 * DeviceHelperFactory and DateFormatHelperFactory produce, and the result is one of
 * DownloadManagerFactory's inputs.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link IssueParser}.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class IssueParserFactory implements Factory<IssueParser> {
  private final DataModule module;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<DateFormatHelper> dateFormatHelperProvider;

  /**
   * Stores references only; neither provider is called here.
   */
  public IssueParserFactory(DataModule module, Provider<DeviceHelper> deviceHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    this.module = module;
    this.deviceHelperProvider = deviceHelperProvider;
    this.dateFormatHelperProvider = dateFormatHelperProvider;
  }

  @Override
  public IssueParser get() {
    // DeviceHelper is resolved before DateFormatHelper; a null parser from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideIssueParser(deviceHelperProvider.get(), dateFormatHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IssueParser> create(DataModule module, Provider<DeviceHelper> deviceHelperProvider, Provider<DateFormatHelper> dateFormatHelperProvider) {
    return new IssueParserFactory(module, deviceHelperProvider, dateFormatHelperProvider);
  }
}
