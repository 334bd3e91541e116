package at.apa.pdfwlclient.ui.jpgreader;

import android.content.Context;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.util.DeviceHelper;

/**
 * The JPG viewer's screen: the device queries of DeviceHelper, read for the viewer's own window,
 * plus the page layout they lead to.
 */
public class ReaderLayout extends DeviceHelper {

    public ReaderLayout(Context context, AppSettings preferences, AppConfig localStore) {
        super(context, preferences, localStore);
    }

    /**
     * Whether pages are shown as the paper's spreads, two side by side: on tablets held in
     * landscape.
     */
    public boolean isDoublePageMode() {
        return !isSmartPhone() && isLandscape();
    }
}
