/*
 * Assembles a ContentDownloadManager by calling its constructor with one value from each of seven
 * Providers. It pulls in the issue repository, an IssueParser, three event buses and FileStorage,
 * so when the IssueParser, DeviceHelper, DateFormatHelper and FileStorage factories back its
 * providers, one get() walks that whole chain before the manager exists.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.apacontentloader.download.ContentDownloadManager;
import at.apa.pdfwlclient.apacontentloader.events.IssueBus;
import at.apa.pdfwlclient.apacontentloader.events.PageReadyBus;
import at.apa.pdfwlclient.apacontentloader.events.SectionReadyBus;
import at.apa.pdfwlclient.data.local.IssueParser;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A {@link Factory factory} for providing instances of {@link ContentDownloadManager}.
 * No module provides it; every get() builds a new manager.
 * (written by hand in the form of the Dagger factories beside it)
 */
public final class DownloadManagerFactory implements Factory<ContentDownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<IssueRepository> issueRepositoryProvider;

  /**
   * IssueParserFactory yields this type, and it needs a DeviceHelper and a DateFormatHelper in
   * turn.
   */
  private final Provider<IssueParser> issueParserProvider;

  /**
   * The three bus providers are passed in this order to the constructor; as each has its own type,
   * a mix-up fails to compile.
   */
  private final Provider<IssueBus> issueBusProvider;

  private final Provider<PageReadyBus> pageReadyBusProvider;

  private final Provider<SectionReadyBus> sectionReadyBusProvider;

  private final Provider<FileStorage> fileStorageProvider;

  /**
   * Only assigns fields; the providers are not called here.
   */
  public DownloadManagerFactory(Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<IssueParser> issueParserProvider, Provider<IssueBus> issueBusProvider, Provider<PageReadyBus> pageReadyBusProvider, Provider<SectionReadyBus> sectionReadyBusProvider, Provider<FileStorage> fileStorageProvider) {
    this.contextProvider = contextProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.issueParserProvider = issueParserProvider;
    this.issueBusProvider = issueBusProvider;
    this.pageReadyBusProvider = pageReadyBusProvider;
    this.sectionReadyBusProvider = sectionReadyBusProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  @Override
  public ContentDownloadManager get() {
    // No null check is needed because a constructor call never yields null; arguments are
    // evaluated left to right, so a provider that throws stops the later ones and no manager is
    // created.
    return new ContentDownloadManager(contextProvider.get(), issueRepositoryProvider.get(), issueParserProvider.get(), issueBusProvider.get(), pageReadyBusProvider.get(), sectionReadyBusProvider.get(), fileStorageProvider.get());
  }

  /**
   * Static shortcut taking the constructor's arguments in the same order.
   */
  public static Factory<ContentDownloadManager> create(Provider<Context> contextProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<IssueParser> issueParserProvider, Provider<IssueBus> issueBusProvider, Provider<PageReadyBus> pageReadyBusProvider, Provider<SectionReadyBus> sectionReadyBusProvider, Provider<FileStorage> fileStorageProvider) {
    return new DownloadManagerFactory(contextProvider, issueRepositoryProvider, issueParserProvider, issueBusProvider, pageReadyBusProvider, sectionReadyBusProvider, fileStorageProvider);
  }
}
