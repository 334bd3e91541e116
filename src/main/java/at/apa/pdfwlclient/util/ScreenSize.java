/*
 * Screen-size classes returned by DeviceHelper.getScreenSize; smaller layouts map to NORMAL.
 */
package at.apa.pdfwlclient.util;

public enum ScreenSize {
    NORMAL,
    LARGE,
    XLARGE
}
