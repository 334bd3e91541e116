/*
 * Dismisses the imprint dialog on a click, allowing state loss, so it also works after the state
 * has been saved.
 */
package at.apa.pdfwlclient.ui.imprint;

import android.view.View;

class ImprintCloseClickListener  implements View.OnClickListener {

	final ImprintDialog dialog;

	ImprintCloseClickListener(ImprintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismissAllowingStateLoss();
	}

}
