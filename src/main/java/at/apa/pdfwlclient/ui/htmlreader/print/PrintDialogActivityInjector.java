package at.apa.pdfwlclient.ui.htmlreader.print;

import at.apa.pdfwlclient.util.MenuHelper;

// Injects the helper into the activity's field
public final class PrintDialogActivityInjector {
    /**
     * Sets the field directly, so this must run before printComponent is used.
     */
    public static void injectComponent(PrintDialogActivity object, MenuHelper printComponent) {
        object.printComponent = printComponent;
    }
}
