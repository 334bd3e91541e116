/*
 * Connects the dialog's annotated view fields to the inflated layout and releases them again. The
 * constructor looks each id up in the source view and fails with an exception if any is missing or
 * has the wrong type. It also gives the download-all view a ButtonAllClickListener that calls
 * onButtonAllClick. unbind clears every field and that listener, and may run only once.
 */
package at.apa.pdfwlclient.ui.main.shelf.submutationsdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class ShelfSubmutationsDialog_ViewBinding implements Unbinder {
    private ShelfSubmutationsDialog target;

    /**
     * Kept so that unbind can remove the click listener the constructor set.
     */
    private View downloadAllView;

    @UiThread
    public ShelfSubmutationsDialog_ViewBinding(ShelfSubmutationsDialog target, View source) {
        this.target = target;

        View view;
        target.ivDaytimeIcon = Utils.findRequiredViewAsType(source, R.id.submutations_issue_daytimeicon, "field 'ivDaytimeIcon'", ImageView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.submutations_issue_date, "field 'tvDate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submutations_downloadall_layout, "field 'layoutLoadAll' and method 'onButtonAllClick'");
        target.layoutLoadAll = Utils.castView(view, R.id.submutations_downloadall_layout, "field 'layoutLoadAll'", MaterialRippleLayout.class);
        downloadAllView = view;
        view.setOnClickListener(new ButtonAllClickListener(this, target));
        target.ivSeperator = Utils.findRequiredViewAsType(source, R.id.submutations_loadall_separator, "field 'ivSeperator'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.submutations_recyclerview_carousel, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ShelfSubmutationsDialog target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDaytimeIcon = null;
        target.tvDate = null;
        target.layoutLoadAll = null;
        target.ivSeperator = null;
        target.mRecyclerView = null;

        // Removing the listener drops the reference to the dialog that ButtonAllClickListener
        // holds.
        downloadAllView.setOnClickListener(null);
        downloadAllView = null;
    }
}
