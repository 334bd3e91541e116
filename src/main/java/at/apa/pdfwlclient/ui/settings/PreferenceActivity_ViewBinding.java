/*
 * ButterKnife binding that finds the toolbar for a PreferenceActivity when it is created and
 * clears that field on unbind.
 */
package at.apa.pdfwlclient.ui.settings;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;
public class PreferenceActivity_ViewBinding implements Unbinder {
    private PreferenceActivity target;

    @UiThread
    public PreferenceActivity_ViewBinding(PreferenceActivity target, View source) {
        this.target = target;
        // Throws if no view with this id exists or if the view is not a Toolbar. The quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PreferenceActivity target = this.target;
        // Clearing target first means a second unbind call does nothing.
        this.target = null;
        if (target != null) {
            target.toolbar = null;
        }
    }
}
