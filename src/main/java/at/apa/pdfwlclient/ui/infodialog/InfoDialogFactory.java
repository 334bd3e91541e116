package at.apa.pdfwlclient.ui.infodialog;

/**
 * Makes the info dialog; its dependencies come through InfoDialogInjector.
 */
public final class InfoDialogFactory {

    private InfoDialogFactory() {
    }

    public static InfoDialog newInstance() {
        return new InfoDialog();
    }
}
