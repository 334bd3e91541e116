/*
 * Loads one add-on from the issue database and hands the result to VideoAddOnObserver, which
 * reports to the attached view. A view must be attached before loadAddOn.
 */
package at.apa.pdfwlclient.ui.video;

import at.apa.pdfwlclient.data.local.IssueModelDatabaseHelper;
import at.apa.pdfwlclient.ui.BasePresenter;
import at.apa.pdfwlclient.util.IssueMenuController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoPresenter extends BasePresenter<VideoContract> {

	private Disposable disposable;
	private IssueModelDatabaseHelper databaseHelper;

	public VideoPresenter(IssueModelDatabaseHelper databaseHelper) {
		this.databaseHelper = databaseHelper;
	}

	public void loadAddOn(String id, String issueId) {
		checkViewAttached();
		getView().reset();
		// The previous query is disposed before a new one starts, so repeated calls never leave
		// two results racing to the view.
		IssueMenuController.dispose(disposable);

		// Runs and unsubscribes on the io scheduler and delivers on the main thread, so the
		// observer can touch views. The subscription is also kept in the inherited disposables
		// collection.
		disposable = databaseHelper.getAddOnByIdAsync(id, issueId)
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new VideoAddOnObserver(this));
		disposables.add(disposable);
	}

}
