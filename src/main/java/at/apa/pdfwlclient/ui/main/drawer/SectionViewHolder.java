/*
 * Caches a header row's label as its view tag, together with the owning adapter.
 */
package at.apa.pdfwlclient.ui.main.drawer;

import android.widget.TextView;

class SectionViewHolder {

    final DrawerAdapter adapter;
    TextView label;

    SectionViewHolder(DrawerAdapter adapter) {
        this.adapter = adapter;
    }



}
