// Stand-in for RadaeePDF's PageContent (com.radaee.pdf.PageContent): records the image draws of a
// content stream (graphics state, matrix, image) until Page.AddContent puts them on the page.
package com.radaee.pdf;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PageContent {

    final List<Document.ImageDraw> draws = new ArrayList<>();
    private final Deque<int[]> saved = new ArrayDeque<>();
    private Matrix matrix = new Matrix(1, 1, 0, 0);
    private int alpha = 255;

    public void Create() {
        draws.clear();
        saved.clear();
    }

    public void GSSet(ResGState state) {
        alpha = state.fillAlpha;
    }

    public void GSSave() {
        saved.push(new int[] {alpha});
    }

    public void GSRestore() {
        if (!saved.isEmpty()) {
            alpha = saved.pop()[0];
        }
    }

    public void GSSetMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void DrawImage(ResImage image) {
        draws.add(new Document.ImageDraw(image.bitmap, matrix.x0, matrix.y0, matrix.sx, matrix.sy, alpha));
    }

    public void Destroy() {
        draws.clear();
    }
}
