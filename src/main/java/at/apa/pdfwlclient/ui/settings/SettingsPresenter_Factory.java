package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

/**
 * Builds a new SettingsPresenter from the providers on every call.
 */
public final class SettingsPresenter_Factory implements a.a.b_2 {
    private final javax.a.a_2<IssueRepository> repositoryProvider;

    private final javax.a.a_2<AppSettings> preferencesProvider;

    private final javax.a.a_2<DateFormatHelper> dateUtilsProvider;

    private final javax.a.a_2<AppConfig> dataStoreProvider;

    private final javax.a.a_2<DeviceHelper> deviceUtilsProvider;

    private final javax.a.a_2<FileStorage> storageUtilsProvider;

    @Override
    public Object c() {
        return get();
    }

    public SettingsPresenter_Factory(javax.a.a_2<IssueRepository> repositoryProvider,
            javax.a.a_2<AppSettings> preferencesProvider, javax.a.a_2<DateFormatHelper> dateUtilsProvider,
            javax.a.a_2<AppConfig> dataStoreProvider, javax.a.a_2<DeviceHelper> deviceUtilsProvider, javax.a.a_2<FileStorage> storageUtilsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.dateUtilsProvider = dateUtilsProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.deviceUtilsProvider = deviceUtilsProvider;
        this.storageUtilsProvider = storageUtilsProvider;
    }

    /**
     * Each provider is asked again on every call. The argument order must match the constructor:
     * repository, preferences, dateUtils, dataStore, deviceUtils, storageUtils.
     */
    public SettingsPresenter get() {
        return new SettingsPresenter(repositoryProvider.c(), preferencesProvider.c(),
                dateUtilsProvider.c(), dataStoreProvider.c(), deviceUtilsProvider.c(), storageUtilsProvider.c());
    }

    /**
     * Returns a factory, not a presenter. The providers are not asked until get() is called.
     */
    public static a.a.b_2<SettingsPresenter> newInstance(javax.a.a_2<IssueRepository> repositoryProvider,
            javax.a.a_2<AppSettings> preferencesProvider, javax.a.a_2<DateFormatHelper> dateUtilsProvider,
            javax.a.a_2<AppConfig> dataStoreProvider, javax.a.a_2<DeviceHelper> deviceUtilsProvider, javax.a.a_2<FileStorage> storageUtilsProvider) {
        return new SettingsPresenter_Factory(repositoryProvider, preferencesProvider, dateUtilsProvider, dataStoreProvider, deviceUtilsProvider, storageUtilsProvider);
    }
}
