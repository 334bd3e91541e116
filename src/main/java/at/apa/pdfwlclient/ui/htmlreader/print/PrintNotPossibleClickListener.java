/*
 * Dismisses the alert shown for a non-printable article when its OK button is pressed.
 */
package at.apa.pdfwlclient.ui.htmlreader.print;

import android.content.DialogInterface;

class PrintNotPossibleClickListener implements DialogInterface.OnClickListener {

	final ArticlePrinter printer;

	PrintNotPossibleClickListener(ArticlePrinter printer){
		this.printer = printer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
