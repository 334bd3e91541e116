/*
 * View callbacks driven by the video presenter and its observer: loading indicator control,
 * showing a loaded add-on, and error messages.
 */
package at.apa.pdfwlclient.ui.video;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.MvpView;

public interface VideoContract extends MvpView {

	void showVideo(AddOn addOn);
	void showMessage(@StringRes int resId);
	void hideLoading();
	void reset();
}
