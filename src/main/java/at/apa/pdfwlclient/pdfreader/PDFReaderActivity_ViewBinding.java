/*
 * Butter Knife view binding for PDFReaderActivity: the constructor looks up eight views by id in
 * the source view and writes them into the activity's fields, and unbind clears them again. A
 * missing view, or one of the wrong class, makes the constructor throw, naming the field in the
 * message. Only one unbind is allowed per binding.
 */
package at.apa.pdfwlclient.pdfreader;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;
public class PDFReaderActivity_ViewBinding implements Unbinder {
	private PDFReaderActivity target;

	@UiThread
	public PDFReaderActivity_ViewBinding(PDFReaderActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.customViewPager = Utils.findRequiredViewAsType(source, R.id.ereader_custom_viewpager, "field 'customViewPager'", CustomViewPager.class);
		// Bound as a plain View, so any view class is accepted for this id.
		target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
		target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.ereader_pdf_progress_bar, "field 'mDownloadProgressBar'", AnimatedProgressBar.class);
		target.mGalleryContainer = Utils.findRequiredViewAsType(source, R.id.page_navigation_gallery_container, "field 'mGalleryContainer'", FrameLayout.class);
		target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
		target.btnPreviousPage = Utils.findRequiredViewAsType(source, R.id.ereader_pdf_layout_previous_page, "field 'btnPreviousPage'", LinearLayout.class);
		target.btnNextPage = Utils.findRequiredViewAsType(source, R.id.ereader_pdf_layout_next_page, "field 'btnNextPage'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		PDFReaderActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the target before the fields makes a second unbind hit the exception above.
		this.target = null;

		// Nulling the fields drops the activity's references to its views.
		target.toolbar = null;
		target.customViewPager = null;
		target.mProgressBar = null;
		target.mDownloadProgressBar = null;
		target.mGalleryContainer = null;
		target.mDrawerLayout = null;
		target.btnPreviousPage = null;
		target.btnNextPage = null;
	}
}
