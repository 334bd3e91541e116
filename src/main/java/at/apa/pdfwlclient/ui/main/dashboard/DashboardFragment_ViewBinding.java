/*
 * Uses ButterKnife's Utils to connect the four DashboardFragment view fields to their layout views
 * by id; a missing view, or one of the wrong type, makes the constructor throw. unbind() later
 * sets the fields back to null.
 */
package at.apa.pdfwlclient.ui.main.dashboard;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DashboardFragment_ViewBinding implements Unbinder {
    private DashboardFragment target;

    @UiThread
    public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.dashboard_webview, "field 'mWebView'", WebView.class);
        target.mTvEmptyDashboard = Utils.findRequiredViewAsType(source, R.id.dashboard_empty, "field 'mTvEmptyDashboard'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.dashboard_version, "field 'mTvVersion'", TextView.class);
        target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    }

    // Releases the bound views
    @Override
    public void unbind() {
        DashboardFragment target = this.target;
        // A second unbind returns early, because the first one already cleared target.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mWebView = null;
        target.mTvEmptyDashboard = null;
        target.mTvVersion = null;
        target.mProgressBar = null;
    }
}
