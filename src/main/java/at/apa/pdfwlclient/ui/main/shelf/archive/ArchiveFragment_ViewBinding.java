/*
 * Binds the five archive views onto ArchiveFragment's fields with ButterKnife. The constructor
 * looks each view up by id in the given root, failing if one is absent, and unbind sets the same
 * fields back to null. A binding can be cleared only once; a second unbind throws because the
 * target is already gone.
 */
package at.apa.pdfwlclient.ui.main.shelf.archive;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ArchiveFragment_ViewBinding implements Unbinder {
	private ArchiveFragment target;

	@UiThread
	public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", EmptyRecyclerView.class);
		target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
		target.mEmptyViewError = Utils.findRequiredView(source, R.id.empty_view_error, "field 'mEmptyViewError'");
		target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
		target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview_swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		ArchiveFragment target = this.target;
		// Clearing target first makes a repeated unbind fail instead of nulling the fields of a
		// fragment that no longer uses this binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mEmptyView = null;
		target.mEmptyViewError = null;
		target.mProgressBar = null;
		target.swipeContainer = null;
	}
}
