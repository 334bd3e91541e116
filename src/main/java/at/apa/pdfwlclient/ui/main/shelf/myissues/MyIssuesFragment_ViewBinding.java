/*
 * Binds the three views of MyIssuesFragment from the inflated layout when constructed and clears
 * them again in unbind. findRequiredView fails if an id is missing from the layout. A second
 * unbind throws, because target is set to null by the first.
 */
package at.apa.pdfwlclient.ui.main.shelf.myissues;

import android.view.View;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.EmptyRecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
public class MyIssuesFragment_ViewBinding implements Unbinder {
   private MyIssuesFragment target;

   @UiThread
   public MyIssuesFragment_ViewBinding(MyIssuesFragment target, View source) {
      this.target = target;
      target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", EmptyRecyclerView.class);
      target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
      target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
   }

   @Override
   public void unbind() {
      MyIssuesFragment target = this.target;
      // target doubles as the flag that tells whether the views are still bound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mRecyclerView = null;
      target.mEmptyView = null;
      target.mProgressBar = null;
   }
}
