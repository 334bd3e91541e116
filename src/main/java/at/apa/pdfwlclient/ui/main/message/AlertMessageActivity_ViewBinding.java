/*
 * Fills AlertMessageActivity's two TextView fields from the views with the matching ids under a
 * given root, and nulls them again on unbind; ButterKnife.bind finds and constructs this class
 * from the target's class name.
 */
package at.apa.pdfwlclient.ui.main.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AlertMessageActivity_ViewBinding implements Unbinder {
	private AlertMessageActivity target;

	@UiThread
	public AlertMessageActivity_ViewBinding(AlertMessageActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is absent or the view has another type, and the
		// quoted field text goes into that message.
		target.tvMessage = Utils.findRequiredViewAsType(source, R.id.start_message_text, "field 'tvMessage'", TextView.class);
		target.tvOk = Utils.findRequiredViewAsType(source, R.id.start_message_button, "field 'tvOk'", TextView.class);
	}

	@Override
	public void unbind() {
		AlertMessageActivity target = this.target;
		// target is nulled on the first unbind, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvMessage = null;
		target.tvOk = null;
	}

}
