/*
 * Connects an IssueImageHolder to its item view. It looks up each of the twenty-two annotated
 * views by id and assigns it to the holder's package-private field. It attaches listener objects
 * to the cover (long press) and to the pause, lock and selection views, passing each one both this
 * binding and the holder. ButterKnife.bind constructs this class from the holder's class name, and
 * unbind reverses both steps.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;

public class IssueImageHolder_ViewBinding implements Unbinder {
	private IssueImageHolder target;

	/**
	 * The four clickable views are kept so unbind can detach exactly the listeners set here.
	 */
	private View coverView;
	private View lockView;
	private View selectionView;
	private View pauseView;

	@UiThread
	public IssueImageHolder_ViewBinding(IssueImageHolder target, View source) {
		this.target = target;

		target.issueRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_issue_root, "field 'issueRootLayout'", ConstraintLayout.class);
		target.tvIssueName = Utils.findRequiredViewAsType(source, R.id.tv_issue_name, "field 'tvIssueName'", TextView.class);
		target.tvIssueDate = Utils.findRequiredViewAsType(source, R.id.tv_issue_date, "field 'tvIssueDate'", TextView.class);

		View view;
		// Views that carry a handler are looked up in two steps: findRequiredView throws if the id
		// is missing, and castView throws if the view has the wrong type, and the quoted text ends
		// up in either message.
		view = Utils.findRequiredView(source, R.id.iv_issue_cover, "field 'ivIssueImage' and method 'onLongCoverClick'");
		target.ivIssueImage = Utils.castView(view, R.id.iv_issue_cover, "field 'ivIssueImage'", ImageView.class);
		coverView = view;
		// Long press only; plain cover clicks are attached later by the holder itself once the
		// image has loaded.
		view.setOnLongClickListener(new CoverLongClickListener(this, target));

		target.ivIssueImagePlaceholder = Utils.findRequiredViewAsType(source, R.id.iv_issue_placeholder, "field 'ivIssueImagePlaceholder'", ImageView.class);
		target.ivIssueStatus = Utils.findRequiredViewAsType(source, R.id.iv_shelf_status, "field 'ivIssueStatus'", ImageView.class);
		target.ivIssueBanderole = Utils.findRequiredViewAsType(source, R.id.iv_issue_banderole, "field 'ivIssueBanderole'", ImageView.class);
		target.ivIssueBundle = Utils.findRequiredViewAsType(source, R.id.iv_issue_bundle, "field 'ivIssueBundle'", ImageView.class);
		target.ivIssueDaytimeIcon = Utils.findRequiredViewAsType(source, R.id.iv_issue_daytime, "field 'ivIssueDaytimeIcon'", ImageView.class);
		target.tvIssueId = Utils.findRequiredViewAsType(source, R.id.tv_issue_id, "field 'tvIssueId'", TextView.class);
		target.downloadPlaybackLayout = Utils.findRequiredViewAsType(source, R.id.layout_issue_download, "field 'downloadPlaybackLayout'", LinearLayout.class);
		target.downloadPlaybackText = Utils.findRequiredViewAsType(source, R.id.tv_issue_downloading, "field 'downloadPlaybackText'", TextView.class);

		view = Utils.findRequiredView(source, R.id.iv_issue_pause, "field 'downloadPlaybackButton' and method 'onPauseResumeClick'");
		target.downloadPlaybackButton = Utils.castView(view, R.id.iv_issue_pause, "field 'downloadPlaybackButton'", ImageView.class);
		pauseView = view;
		// The same view is bound to downloadPlaybackButton, so the holder's icon swaps and this
		// listener act on one ImageView.
		view.setOnClickListener(new PauseResumeClickListener(this, target));

		target.downloadPlaybackProgress = Utils.findRequiredViewAsType(source, R.id.pb_issue_downloadprogress, "field 'downloadPlaybackProgress'", AnimatedProgressBar.class);
		target.ivIssueUpdateBanderole = Utils.findRequiredViewAsType(source, R.id.iv_issue_update, "field 'ivIssueUpdateBanderole'", ImageView.class);

		view = Utils.findRequiredView(source, R.id.iv_issue_lock, "field 'ivIssueLockIcon' and method 'onLockButtonClick'");
		target.ivIssueLockIcon = Utils.castView(view, R.id.iv_issue_lock, "field 'ivIssueLockIcon'", ImageView.class);
		lockView = view;
		// The lock icon's listener sits on the ImageView, not on the surrounding ripple layout
		// bound below.
		view.setOnClickListener(new LockClickListener(this, target));

		target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_issue_lock, "field 'layoutLock'", MaterialRippleLayout.class);

		view = Utils.findRequiredView(source, R.id.iv_issue_selection, "field 'ivIssueSelected' and method 'onSelectClick'");
		target.ivIssueSelected = Utils.castView(view, R.id.iv_issue_selection, "field 'ivIssueSelected'", ImageView.class);
		selectionView = view;
		// The selection marker is clickable even while the holder hides it; a view that is GONE
		// receives no touches.
		view.setOnClickListener(new SelectClickListener(this, target));

		target.ivIssueSelectedBorder = Utils.findRequiredViewAsType(source, R.id.iv_issue_selectborder, "field 'ivIssueSelectedBorder'", ImageView.class);
		target.dropShadowLayout = Utils.findRequiredViewAsType(source, R.id.layout_issue_dropshadow, "field 'dropShadowLayout'", ImageView.class);
		target.ivIssueActive = Utils.findRequiredViewAsType(source, R.id.iv_issue_activeswitch, "field 'ivIssueActive'", ImageView.class);
		target.pbCenterProgress = Utils.findRequiredViewAsType(source, R.id.pb_issue_center, "field 'pbCenterProgress'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		IssueImageHolder target = this.target;
		// Clearing target first makes a second unbind throw instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are nulled so the holder no longer references views of a detached layout.
		target.issueRootLayout = null;
		target.tvIssueName = null;
		target.tvIssueDate = null;
		target.ivIssueImage = null;
		target.ivIssueImagePlaceholder = null;
		target.ivIssueStatus = null;
		target.ivIssueBanderole = null;
		target.ivIssueBundle = null;
		target.ivIssueDaytimeIcon = null;
		target.tvIssueId = null;
		target.downloadPlaybackLayout = null;
		target.downloadPlaybackText = null;
		target.downloadPlaybackButton = null;
		target.downloadPlaybackProgress = null;
		target.ivIssueUpdateBanderole = null;
		target.ivIssueLockIcon = null;
		target.layoutLock = null;
		target.ivIssueSelected = null;
		target.ivIssueSelectedBorder = null;
		target.dropShadowLayout = null;
		target.ivIssueActive = null;
		target.pbCenterProgress = null;

		// Listeners are removed before the references are dropped, so the views stop calling into
		// the binding and holder.
		coverView.setOnLongClickListener(null);
		coverView = null;

		lockView.setOnClickListener(null);
		lockView = null;

		selectionView.setOnClickListener(null);
		selectionView = null;

		pauseView.setOnClickListener(null);
		pauseView = null;
	}
}
