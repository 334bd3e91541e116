/*
 * Callback reporting whether fullscreen mode has just been entered or left.
 */
package at.apa.pdfwlclient.ui.htmlreader;

public interface FullscreenListener {

    void onFullscreenChanged(boolean isFullscreen);
}
