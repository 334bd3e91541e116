// Stand-in for RadaeePDF's ResGState (com.radaee.pdf.ResGState): a graphics state (fill alpha)
// added to a page's resources.
package com.radaee.pdf;

public class ResGState {

    final int fillAlpha;

    ResGState(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }
}
