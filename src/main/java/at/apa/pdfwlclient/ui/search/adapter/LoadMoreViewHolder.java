/*
 * Footer row offering more results. It extends the header holder so the adapter can return it for
 * group rows, which means the inherited constructor also looks up the header views.
 */
package at.apa.pdfwlclient.ui.search.adapter;

import android.view.View;
import android.widget.LinearLayout;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.MenuHelper;

import com.balysv.materialripple.MaterialRippleLayout;

public class LoadMoreViewHolder extends GroupViewHolder {

    LinearLayout loadMoreLayout;
    MaterialRippleLayout loadMoreButton;

    public LoadMoreViewHolder(View itemView, MenuHelper helper) {
        super(itemView, helper);
        loadMoreLayout = itemView.findViewById(R.id.layout_loadmore_down);
        loadMoreButton = itemView.findViewById(R.id.btn_loadmore_down);
    }
}
