/*
 * Resets the controller's pendingOpen flag and hides the loading indicator; controller.ctx must be
 * a PDFReaderActivity or run throws ClassCastException.
 */
package at.apa.pdfwlclient.pdfreader;

class ReaderResetRunnable implements Runnable {

	final APAReaderController controller;

	ReaderResetRunnable(APAReaderController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.pendingOpen = false;
		((PDFReaderActivity) controller.ctx).hideLoading();
	}
}
