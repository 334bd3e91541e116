// Stand-in for RadaeePDF's Matrix (com.radaee.pdf.Matrix): maps the unit square onto a rectangle of
// the page (sx by sy points, lower-left corner at x0, y0), as used to place an image.
package com.radaee.pdf;

public class Matrix {

    final float sx;
    final float sy;
    final float x0;
    final float y0;

    public Matrix(float sx, float sy, float x0, float y0) {
        this.sx = sx;
        this.sy = sy;
        this.x0 = x0;
        this.y0 = y0;
    }

    public void Destroy() {
    }
}
