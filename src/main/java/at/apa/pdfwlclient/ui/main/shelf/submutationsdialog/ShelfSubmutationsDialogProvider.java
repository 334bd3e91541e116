/*
 * Builds wired dialogs: createDialog constructs one with the empty constructor and then sets each
 * dependency through ShelfSubmutationsDialogInjector, taking a fresh get from every provider each
 * time. get only delegates to createDialog, so each call yields a new dialog. newInstance skips
 * all of this and returns a dialog whose dependency fields stay null until something injects them.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShelfSubmutationsDialogProvider implements Factory<ShelfSubmutationsDialog> {
    private Provider<SubmutationsPresenter> presenterProvider;
    private Provider<AppConfig> dataManagerProvider;
    private Provider<SubmutationsAdapter> adapterProvider;
    private Provider<StatisticsManager> trackerProvider;
    private Provider<MenuHelper> menuHelperProvider;
    private Provider<DateFormatHelper> dateFormatterProvider;

    public ShelfSubmutationsDialogProvider(Provider<SubmutationsPresenter> presenterProvider,
                                           Provider<AppConfig> dataManagerProvider,
                                           Provider<SubmutationsAdapter> adapterProvider,
                                           Provider<StatisticsManager> trackerProvider,
                                           Provider<MenuHelper> menuHelperProvider,
                                           Provider<DateFormatHelper> dateFormatterProvider) {
        this.presenterProvider = presenterProvider;
        this.dataManagerProvider = dataManagerProvider;
        this.adapterProvider = adapterProvider;
        this.trackerProvider = trackerProvider;
        this.menuHelperProvider = menuHelperProvider;
        this.dateFormatterProvider = dateFormatterProvider;
    }

    @Override
    public ShelfSubmutationsDialog get() {
        return createDialog();
    }

    /**
     * Each setter writes only its own field and reads no other, so their order does not matter.
     */
    public ShelfSubmutationsDialog createDialog() {
        ShelfSubmutationsDialog dialog = new ShelfSubmutationsDialog();
        ShelfSubmutationsDialogInjector.setPresenter(dialog, presenterProvider.get());
        ShelfSubmutationsDialogInjector.setDataManager(dialog, dataManagerProvider.get());
        ShelfSubmutationsDialogInjector.setAdapter(dialog, adapterProvider.get());
        ShelfSubmutationsDialogInjector.setTracker(dialog, trackerProvider.get());
        ShelfSubmutationsDialogInjector.setMenuHelper(dialog, menuHelperProvider.get());
        ShelfSubmutationsDialogInjector.setDateFormatter(dialog, dateFormatterProvider.get());
        return dialog;
    }

    /**
     * The returned dialog relies on the inject call in onViewCreated, made through the parent's
     * component, to fill the presenter, adapter and helpers.
     */
    public static ShelfSubmutationsDialog newInstance() {
        return new ShelfSubmutationsDialog();
    }

}
