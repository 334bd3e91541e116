/*
 * Binding that looks up the search activity's views inside a source view and assigns them to the
 * activity's fields, then clears them in unbind. Each lookup goes through a required-view helper,
 * which throws when the id is missing or the view has the wrong type, naming the field in the
 * message. The target is held until unbind, which works once; a second call throws
 * IllegalStateException.
 */
package at.apa.pdfwlclient.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {

    private SearchActivity target;


    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // General
        target.toolbar          = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Bound as a plain View with no type check, as is shadowSelectedFilter below.
        target.mProgressBar     = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
        target.tvNothingFound   = Utils.findRequiredViewAsType(source, R.id.search_nothingfound, "field 'tvNothingFound'", TextView.class);
        target.searchCounter    = Utils.findRequiredViewAsType(source, R.id.search_counter, "field 'searchCounter'", TextView.class);

        // Action bar title
        target.tvToolbarTitle   = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'tvToolbarTitle'", TextView.class);

        // Selected query parameters
        target.tvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.search_selectedfilters, "field 'tvSelectedFilter'", TextView.class);
        target.shadowSelectedFilter = Utils.findRequiredView(source, R.id.shadow_search_selectedfilters, "field 'shadowSelectedFilter'");


        // Result list
        target.recyclerView     = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a repeat unbind fail at the null check above.
        this.target = null;

        // Nulling every bound field drops the activity's references to its views after unbind.
        target.toolbar = null;
        target.mProgressBar = null;
        target.tvNothingFound = null;
        target.searchCounter = null;
        target.tvToolbarTitle = null;
        target.tvSelectedFilter = null;
        target.shadowSelectedFilter = null;
        target.recyclerView = null;
    }
}
