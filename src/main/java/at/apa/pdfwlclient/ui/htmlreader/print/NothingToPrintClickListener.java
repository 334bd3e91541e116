/*
 * Dismisses the "nothing to print" alert from ArticlePrinter when its OK button is pressed.
 */
package at.apa.pdfwlclient.ui.htmlreader.print;

import android.content.DialogInterface;

class NothingToPrintClickListener implements DialogInterface.OnClickListener {

	final ArticlePrinter printer;

	NothingToPrintClickListener(ArticlePrinter printer){
		this.printer = printer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
