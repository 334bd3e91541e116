/*
 * Receives the presenter's add-on query on the main thread and reports to the attached view. An
 * AddOn goes to showVideo, while a null item or an error shows the video error message. Completion
 * and error both hide the loading indicator.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.suedtiroler.R;

import io.reactivex.subscribers.DisposableSubscriber;

class VideoAddOnObserver extends DisposableSubscriber {
	final VideoPresenter presenter;

	VideoAddOnObserver(VideoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onNext(Object value) {
		handleAddOn((AddOn) value);
	}

	@Override
	public void onComplete() {
		this.presenter.getView().hideLoading();
	}

	@Override
	public void onError(Throwable e) {
		this.presenter.getView().hideLoading();
		this.presenter.getView().showMessage(R.string.addon_video_error);
	}

	public void handleAddOn(AddOn addOn) {
		if (addOn != null) {
			this.presenter.getView().showVideo(addOn);
		} else {
			this.presenter.getView().showMessage(R.string.addon_video_error);
		}
	}
}
