/*
 * Dagger factory that keeps one Provider for each SettingsPresenter constructor argument and
 * builds a new presenter on every get call. Each provider is asked for its value only at that
 * moment, so whether instances are shared is decided by the providers, not here. newInstance is a
 * static shortcut to the constructor.
 */
package at.apa.pdfwlclient.ui.settings;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;

import dagger.internal.Factory;
import javax.inject.Provider;
public final class SettingsPresenter_Factory implements Factory {
    private final Provider<IssueRepository> repositoryProvider;

    private final Provider<AppSettings> preferencesProvider;

    private final Provider<DateFormatHelper> dateUtilsProvider;

    private final Provider<AppConfig> dataStoreProvider;

    private final Provider<DeviceHelper> deviceUtilsProvider;

    private final Provider<FileStorage> storageUtilsProvider;

    /**
     * The providers are only stored here. None is called until get runs.
     */
    public SettingsPresenter_Factory(Provider<IssueRepository> repositoryProvider,
            Provider<AppSettings> preferencesProvider, Provider<DateFormatHelper> dateUtilsProvider,
            Provider<AppConfig> dataStoreProvider, Provider<DeviceHelper> deviceUtilsProvider, Provider<FileStorage> storageUtilsProvider) {
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.dateUtilsProvider = dateUtilsProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.deviceUtilsProvider = deviceUtilsProvider;
        this.storageUtilsProvider = storageUtilsProvider;
    }

    public SettingsPresenter get() {
        // The argument order follows the SettingsPresenter constructor: repository, preferences,
        // date helper, config, device helper, file storage. The types are all different, so a swap
        // fails to compile.
        return new SettingsPresenter(repositoryProvider.get(), preferencesProvider.get(),
                dateUtilsProvider.get(), dataStoreProvider.get(), deviceUtilsProvider.get(), storageUtilsProvider.get());
    }

    /**
     * Same as calling the constructor, but the result is typed as Factory<SettingsPresenter>.
     */
    public static Factory<SettingsPresenter> newInstance(Provider<IssueRepository> repositoryProvider,
            Provider<AppSettings> preferencesProvider, Provider<DateFormatHelper> dateUtilsProvider,
            Provider<AppConfig> dataStoreProvider, Provider<DeviceHelper> deviceUtilsProvider, Provider<FileStorage> storageUtilsProvider) {
        return new SettingsPresenter_Factory(repositoryProvider, preferencesProvider, dateUtilsProvider, dataStoreProvider, deviceUtilsProvider, storageUtilsProvider);
    }
}
