// Stand-in for RadaeePDF's Global (com.radaee.pdf.Global), a commercial PDF renderer on no public
// registry, in the customised form the reader calls. The real library activates itself only with
// a licence that its native part verifies; that part can't be had, so Init checks no key and the
// licence stays inactive whatever is passed.
package com.radaee.pdf;

import android.app.Activity;

public class Global {

    /** True once a licence has been activated: never here. */
    public static boolean licenceActive = false;

    /** Draws the page ids and free memory on each page when set (debug builds). */
    public static boolean debug_mode = false;

    /** Scale added by a double tap, in steps of the fit-to-view scale. */
    public static float zoomStep = 1;

    /** The background colour behind the pages. */
    public static int backgroundColor = 0xFFCCCCCC;

    /**
     * Sets the debug mode and the background colour. The licence (company, mail, serial) needs the
     * real library's check, so it is not activated.
     */
    public static void Init(Activity activity, String[] licence, int backgroundColor, boolean debug) {
        debug_mode = debug;
        Global.backgroundColor = backgroundColor;
        licenceActive = false;
    }
}
