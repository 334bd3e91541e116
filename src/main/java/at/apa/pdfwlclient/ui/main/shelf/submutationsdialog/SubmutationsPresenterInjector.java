/*
 * Writes the presenter's package-visible progressBus field, which loadSubmutations subscribes to.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import at.apa.pdfwlclient.apacontentloader.events.ProgressBus;

public final class SubmutationsPresenterInjector {

    public static void setProgressBus(SubmutationsPresenter instance, ProgressBus factory) {
        instance.progressBus = factory;
    }
}
