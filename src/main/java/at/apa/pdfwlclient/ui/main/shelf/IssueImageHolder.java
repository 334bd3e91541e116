/*
 * Binds one shelf issue to a header, grid or submutation cell. bindIssue sizes the cover from
 * ShelfLayoutMetrics and the section, fills the texts and flag icons, applies selection and lock
 * state, then runs bindDownloadState and starts an asynchronous Glide cover load.
 * onIssueImageLoaded takes the load result: it swaps placeholder and cover, loads an optional
 * banderole, pads the image and tells the ready listener once. Clicks on the cover, selection,
 * pause and lock views turn the adapter position into a ShelfActionListener call. Because holders
 * are reused for other positions, most visibilities are set on both branches of each check.
 */
package at.apa.pdfwlclient.ui.main.shelf;

import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.ShelfIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DateFormatHelper;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.MenuHelper;
import at.apa.pdfwlclient.util.shelf.ShelfLayoutMetrics;
import at.apa.pdfwlclient.views.AnimatedProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import timber.log.Timber;

import java.lang.ref.WeakReference;

public class IssueImageHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.layout_issue_root)
	ConstraintLayout issueRootLayout;
	@BindView(R.id.tv_issue_name)
	TextView tvIssueName;
	@BindView(R.id.tv_issue_date)
	TextView tvIssueDate;
	@BindView(R.id.iv_issue_cover)
	ImageView ivIssueImage;
	@BindView(R.id.layout_issue_dropshadow)
	ImageView dropShadowLayout;
	@BindView(R.id.iv_issue_placeholder)
	ImageView ivIssueImagePlaceholder;
	@BindView(R.id.iv_issue_banderole)
	ImageView ivIssueBanderole;
	@BindView(R.id.iv_issue_update)
	ImageView ivIssueUpdateBanderole;
	@BindView(R.id.iv_issue_bundle)
	ImageView ivIssueBundle;
	@BindView(R.id.iv_shelf_status)
	ImageView ivIssueStatus;
	@BindView(R.id.iv_issue_daytime)
	ImageView ivIssueDaytimeIcon;

	@BindView(R.id.iv_issue_activeswitch)
	ImageView ivIssueActive;

	@BindView(R.id.tv_issue_id)
	TextView tvIssueId;

	@BindView(R.id.layout_issue_download)
	LinearLayout downloadPlaybackLayout;
	@BindView(R.id.tv_issue_downloading)
	TextView downloadPlaybackText;
	@BindView(R.id.iv_issue_pause)
	ImageView downloadPlaybackButton;
	@BindView(R.id.pb_issue_downloadprogress)
	AnimatedProgressBar downloadPlaybackProgress;

	@BindView(R.id.iv_issue_lock)
	ImageView ivIssueLockIcon;
	@BindView(R.id.iv_issue_selection)
	ImageView ivIssueSelected;
	@BindView(R.id.iv_issue_selectborder)
	ImageView ivIssueSelectedBorder;

	@BindView(R.id.layout_issue_lock)
	MaterialRippleLayout layoutLock;

	@BindView(R.id.pb_issue_center)
	ProgressBar pbCenterProgress;

	/**
	 * Chosen per bind by section and config; for sections other than header and grid it keeps its
	 * last value, which starts as false.
	 */
	boolean halfWidthCovers;
	boolean hasButtonHeader;
	String itemKind;
	/**
	 * Cover width in pixels: item width minus left and right issue padding, computed in bindIssue
	 * and used for every image size in loadIssueImage.
	 */
	int imageWidth;
	private int itemWidth;
	private boolean selectionEnabled;
	private boolean compactLayout;
	/**
	 * Set once the ready listener has been called; only the constructor clears it, so the listener
	 * fires at most once per holder, not once per bind.
	 */
	private boolean readyNotified;

	AppConfig settings;

	private AppSettings userPrefs;

	IssueRepository issueStore;
	FileStorage resourceHelper;
	private MenuHelper progressAnimator;
	private DeviceHelper viewHelper;
	private DateFormatHelper dateFormatter;

	ShelfSection viewType;

	/**
	 * Keyed by adapter position; missing keys read as false, so unlisted positions show as
	 * unselected.
	 */
	private SparseBooleanArray selectedIssues;

	private Drawable doneIcon;
	private Drawable cloudDownloadIcon;
	private Drawable fileDownloadIcon;
	private Drawable pauseIcon;
	private Drawable playIcon;
	private Drawable selectedIcon;
	private Drawable unselectedIcon;
	private Drawable lockedIcon;
	private Drawable unlockedIcon;
	private ShelfLayoutMetrics layoutMetrics;
	private LayoutAwaitable readyListener;
	private LayoutRequestable imageLoadListener;

	RequestManager glideRequests;

	public IssueImageHolder(View itemView,
							ShelfActionListener callback,
							ShelfSection viewType,
							boolean hasButtonHeader,
							boolean compactLayout,
							String itemKind,
							ShelfLayoutMetrics layoutMetrics,
							AppConfig settings,
							AppSettings userPrefs,
							MenuHelper progressAnimator,
							DeviceHelper viewHelper,
							DateFormatHelper dateFormatter,
							IssueRepository issueStore,
							FileStorage resourceHelper,
							RequestManager glideRequests) {
		super(itemView);

		// The holder does not keep the listener reachable by itself; calls go through get().
		this.actionCallback = new WeakReference<>(callback);
		this.viewType = viewType;
		this.compactLayout = compactLayout;
		this.hasButtonHeader = hasButtonHeader;
		this.itemKind = itemKind;
		this.layoutMetrics = layoutMetrics;
		this.settings = settings;
		this.userPrefs = userPrefs;
		this.issueStore = issueStore;
		this.resourceHelper = resourceHelper;
		this.viewHelper = viewHelper;
		this.dateFormatter = dateFormatter;
		this.progressAnimator = progressAnimator;
		this.glideRequests = glideRequests;

		// Default empty selection until setSelectedIssues supplies the shared array.
		selectedIssues = new SparseBooleanArray();
		selectionEnabled = false;
		readyNotified = false;

		// Field binding must come before anything touches the views; bind also attaches the click
		// handlers for cover, pause, lock and selection.
		ButterKnife.bind(this, itemView);

		// Icons are built once per holder and reused on every bind instead of being inflated per
		// position.
		doneIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_done_24dp, null);
		cloudDownloadIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_cloud_download_24dp, null);
		fileDownloadIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_file_download_24dp, null);
		pauseIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_pause_24dp, null);
		playIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_play_arrow_24dp, null);
		selectedIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_check_circle_24dp, null);
		unselectedIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_radio_button_unchecked_24dp, null);
		lockedIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_lock_outline_24dp, null);
		unlockedIcon = VectorDrawableCompat.create(
				itemView.getContext().getResources(), R.drawable.ic_lock_open_24dp, null);
	}

	public void setImageLoadListener(LayoutRequestable listener) {
		this.imageLoadListener = listener;
	}

	public void setReadyListener(LayoutAwaitable readyListener) {
		this.readyListener = readyListener;
	}

	/**
	 * A new IssueClickListener replaces any earlier one on that view, so repeated loads do not
	 * stack listeners.
	 */
	private void attachClickListener(ImageView imageView) {
		imageView.setOnClickListener(new IssueClickListener(this));
	}

	@OnLongClick(R.id.iv_issue_cover)
	public boolean onLongCoverClick() {
		// Submutation cells ignore long presses on the cover but still consume them by returning
		// true.
		if (null != actionCallback
				&& !viewType.equals(ShelfSection.submutation)) {
			// With a button header, adapter rows are one ahead of the issue list, so adapter
			// position 3 is sent as index 2.
			if (this.hasButtonHeader && itemKind.equals(HeaderStyle.button.toString())) {
				actionCallback.get().removeIssueAt(this.getAdapterPosition() - 1);
			} else {
				actionCallback.get().removeIssueAt(this.getAdapterPosition());
			}
		}
		return true;
	}

	@OnClick(R.id.iv_issue_selection)
	public void onSelectClick() {
		if (null != actionCallback) {
			// Passes the raw adapter position, with no header offset.
			actionCallback.get().downloadIssueAt(this.getAdapterPosition());
		}
	}

	@OnClick(R.id.iv_issue_pause)
	public void onPauseResumeClick() {
		if (null != actionCallback) {
			// In submutation cells this button toggles the lock; elsewhere it opens the issue
			// menu, with the same header offset as the long press.
			if (viewType.equals(ShelfSection.submutation)) {
				actionCallback.get().toggleLockAt(this.getAdapterPosition());
			} else if (this.hasButtonHeader
					&& itemKind.equals(HeaderStyle.button.toString())) {
				actionCallback.get().showIssueMenuAt(this.getAdapterPosition() - 1);
			} else {
				actionCallback.get().showIssueMenuAt(this.getAdapterPosition());
			}
		}
	}

	@OnClick(R.id.iv_issue_lock)
	public void onLockButtonClick() {
		if (null != actionCallback) {
			if (this.hasButtonHeader
					&& itemKind.equals(HeaderStyle.button.toString())) {
				// Same header shift as the other handlers: with a button header, adapter position
				// 1 becomes index 0.
				actionCallback.get().shareIssueAt(this.getAdapterPosition() - 1);
			} else {
				actionCallback.get().shareIssueAt(this.getAdapterPosition());
			}
		}
	}

	public void bindDownloadState(ShelfIssue item, boolean animate) {
		// Only progress in the range 0 to 99 counts as an active or paused download; a negative
		// value or 100 hides the row and resets the bar.
		if (item.getDownloadProgress() >= 0 && item.getDownloadProgress() < 100) {
			downloadPlaybackLayout.setVisibility(View.VISIBLE);

			if (animate) {
				// Progress is scaled by ten for the bar, so 42 percent is set as 420; animate
				// chooses between an animated step and a jump.
				downloadPlaybackProgress.setAnimatedProgress(
						Math.round(item.getDownloadProgress()) * 10);
			} else {
				downloadPlaybackProgress.setProgress(
						Math.round(item.getDownloadProgress()) * 10);
			}

			// A paused download shows the play icon and the stopped text and hides the centre
			// spinner; a running one shows pause and the spinner.
			downloadPlaybackButton.setImageDrawable(item.isDownloadPaused() ? playIcon : pauseIcon);
			downloadPlaybackText.setText(item.isDownloadPaused()
					? R.string.shelf_playbacktext_stopped : R.string.shelf_playbacktext_download);

			pbCenterProgress.setVisibility(item.isDownloadPaused() ? View.GONE : View.VISIBLE);
		} else {
			downloadPlaybackProgress.setProgress(0);
			downloadPlaybackLayout.setVisibility(View.GONE);
			pbCenterProgress.setVisibility(View.GONE);
		}

		// Readable wins over purchased, so a downloaded, purchased issue shows the done icon.
		if(item.isReadable()) {
			ivIssueStatus.setImageDrawable(doneIcon);
		} else if(item.isAlreadyPurchased()) {
			ivIssueStatus.setImageDrawable(cloudDownloadIcon);
		} else {
			ivIssueStatus.setImageDrawable(fileDownloadIcon);
		}
	}

	public void updateSelection(int position) {
		// The marker and the border follow the same flag, so both always agree for one position.
		ivIssueSelected.setImageDrawable(
				this.selectedIssues.get(position) ? selectedIcon : unselectedIcon);

		if(this.selectedIssues.get(position)) {
			ivIssueSelectedBorder.setVisibility(View.VISIBLE);
		} else {
			ivIssueSelectedBorder.setVisibility(View.GONE);
		}
	}

	public void setCenterProgress(boolean isVisible) {
		if(isVisible) {
			pbCenterProgress.setVisibility(View.VISIBLE);
		} else {
			pbCenterProgress.setVisibility(View.GONE);
		}
	}

	public void showDownloadingState() {
		downloadPlaybackProgress.getProgress();

		downloadPlaybackLayout.setVisibility(View.VISIBLE);
		downloadPlaybackButton.setImageDrawable(pauseIcon);

		// The visible row and the pause icon are set before the animator starts on the bar.
		progressAnimator.animateProgress(downloadPlaybackProgress);
	}

	public void setUpdateBanderoleVisible(boolean isVisible) {
		if(isVisible) {
			ivIssueUpdateBanderole.setVisibility(View.VISIBLE);
		} else {
			ivIssueUpdateBanderole.setVisibility(View.GONE);
		}
	}

	public void bindLockState(ShelfIssue item, int position) {
		// A locked issue cannot be selected, so the marker and border are hidden; unlocking shows
		// the marker but leaves the border as updateSelection set it.
		if(item.isLocked()) {
			ivIssueLockIcon.setImageDrawable(lockedIcon);
			ivIssueSelected.setVisibility(View.GONE);
			ivIssueSelectedBorder.setVisibility(View.GONE);
		} else {
			ivIssueLockIcon.setImageDrawable(unlockedIcon);
			ivIssueSelected.setVisibility(View.VISIBLE);
		}
	}

	public void bindIssue(ShelfIssue item, int position) {
		Timber.d("# bind position = "+position+", holder = "+this+", issueId = "+item.getIssueId());

		// item width in grid or header
		if (viewType.equals(ShelfSection.header)) {
			// Header cells use the wider hero column and the top-area half-size flag; grid cells
			// use the grid width and flag.
			itemWidth = layoutMetrics.getColumnWidthHero();

			if (settings.isShelfTopareaThumbnailHalfSize()) {
				halfWidthCovers = true;
			} else {
				halfWidthCovers = false;
			}
		} else if (viewType.equals(ShelfSection.grid)) {
			itemWidth = layoutMetrics.getColumnWidthGrid();

			if (settings.isShelfGridThumbnailHalfSize()) {
				halfWidthCovers = true;
			} else {
				halfWidthCovers = false;
			}
		} else {
			// Other sections, such as submutations, use the grid width and leave halfWidthCovers
			// unchanged.
			itemWidth = layoutMetrics.getColumnWidthGrid();
		}

		// Example: an item width of 300 with 8 px padding on each side gives an imageWidth of 284.
		imageWidth = itemWidth - layoutMetrics.getIssuePaddingLeft() - layoutMetrics.getIssuePaddingRight();

		tvIssueName.setText(item.getMutationName() + "");
		tvIssueName.setContentDescription(item.getMutationName() + "");
		// The content description stays set when the visible title is blanked, so accessibility
		// still gets the name.
		if (!settings.isShelfShowIssueTitle()) {
			tvIssueName.setText("");
		}

		// In non-debuggable builds tvIssueId is never touched here and keeps its layout state.
		if(APAWlApp.isDebuggable()) {
			if (userPrefs.isShowIdsVersion()) {
				tvIssueId.setText("id: " + item.getIssueId());
				tvIssueId.setVisibility(View.VISIBLE);
			} else {
				tvIssueId.setVisibility(View.GONE);
			}
		}

		// Text sizes are set on every bind because a recycled holder may come from another
		// section's sizes.
		if (viewType == ShelfSection.submutation) {
			// do not show information about the date for a submutation
			tvIssueDate.setVisibility(View.GONE);
		} else {
			tvIssueDate.setVisibility(View.VISIBLE);
			tvIssueDate.setText(dateFormatter.formatShelfIssueDate(item.getDate()).toString());
			tvIssueDate.setContentDescription(dateFormatter.formatContentDescription(item.getDate()));
		}
		if (viewType == ShelfSection.header) {
			tvIssueDate.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueDate.getResources().getDimension(R.dimen.shelf_toparea_text_issuedate));
			tvIssueName.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueName.getResources().getDimension(R.dimen.shelf_toparea_text_issuename));
		} else if (viewType == ShelfSection.submutation) {
			tvIssueDate.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueDate.getResources().getDimension(R.dimen.shelf_submutations_text_issuedate));
			tvIssueName.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueName.getResources().getDimension(R.dimen.shelf_submutations_text_issuename));
		} else {
			tvIssueDate.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueDate.getResources().getDimension(R.dimen.shelf_grid_text_issuedate));
			tvIssueName.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					tvIssueName.getResources().getDimension(R.dimen.shelf_grid_text_issuename));
		}

		/* day and nighttime icons */
		if (!settings.isShelfShowDaytimeSymbols()) {
			ivIssueDaytimeIcon.setVisibility(View.GONE);
		}
		else if (item.getFlags() != null) {
			// Only these two exact flag values show an icon; any other value or null hides it.
			if (item.getFlags().equals("Abendausgabe")) {
				ivIssueDaytimeIcon.setImageResource(R.drawable.ic_brightness_2_24dp);
				ivIssueDaytimeIcon.setVisibility(View.VISIBLE);
			}
			else if (item.getFlags().equals("Morgenausgabe")) {
				ivIssueDaytimeIcon.setImageResource(R.drawable.ic_wb_sunny_24dp);
				ivIssueDaytimeIcon.setVisibility(View.VISIBLE);
			}
			else {
				ivIssueDaytimeIcon.setVisibility(View.GONE);
			}
		} else {
			ivIssueDaytimeIcon.setVisibility(View.GONE);
		}

		// For admins the switch icon marks issues that are not active; non-admins never see it.
		if(userPrefs.isAdmin()) {
			// show toggle for active issue
			if(item.isActive()) {
				ivIssueActive.setVisibility(View.GONE);
			} else {
				ivIssueActive.setVisibility(View.VISIBLE);
			}
		} else {
			ivIssueActive.setVisibility(View.GONE);
		}

		// bindLockState runs after the views are made visible so that a locked issue can hide them
		// again.
		if (selectionEnabled) {
			layoutLock.setVisibility(View.VISIBLE);
			ivIssueSelected.setVisibility(View.VISIBLE);
			updateSelection(position);
			bindLockState(item, position);
		} else {
			// updateSelection still sets the marker drawable here, and the lines after it then
			// hide the marker, border and lock layout, so this order keeps the border hidden.
			updateSelection(position);
			layoutLock.setVisibility(View.GONE);
			ivIssueSelected.setVisibility(View.GONE);
			ivIssueSelectedBorder.setVisibility(View.GONE);
		}

		bindDownloadState(item, false);
		loadIssueImage(item);
	}

	private void loadPlaceholder(int width, int height) {
		ivIssueImagePlaceholder.setVisibility(View.VISIBLE);

		glideRequests.load(R.drawable.shelf_thumbnail)
				.apply(new RequestOptions().override(width, height).centerCrop())
				.into(ivIssueImagePlaceholder);
	}

	/**
	 * Loads the issue's thumbnail with Glide, sized to the current image width.
	 *
	 * @param item the issue whose thumbnail is to be loaded and shown
	 */
	private void loadIssueImage(ShelfIssue item) {
		// The item is changed in place to an empty URL so the signature key and the load below get
		// a non-null string.
		if (item.getThumbnailUrl() == null) {
			item.setThumbnailUrl("");
			Timber.w("the issue with the id %s does not have a thumbnailUrl", item.getIssueId());
		}

		// Keying the cache signature on the URL makes a changed thumbnail URL miss the old cached
		// image.
		RequestOptions requestOpts = new RequestOptions()
				.signature(new ObjectKey(item.getThumbnailUrl()));

		// Header covers are requested ahead of grid covers.
		if (viewType == ShelfSection.header) {
			requestOpts.priority(Priority.HIGH);
		}

		if (item.getWidth() == 0 || item.getHeight() == 0) {
			// use standard thumbnail ratio 1/1.4

			Timber.d("setIssueImage: item.getWidth()=%s, item.getHeight()=%s", item.getWidth(), item.getHeight());

			// With no known size the 1:1.4 ratio gives 284 * 1.4 = 397 px for a 284 px width;
			// half-width covers use 284 / 1.5 = 189 px instead.
			int height = (int) (imageWidth * 1.4);

			if (halfWidthCovers) {
				height = (int) (imageWidth / 1.5);
			}

			loadPlaceholder(imageWidth, height);

			requestOpts.transform(new CoverScaleTransformation(this));
		} else {
			Timber.d("setIssueImage: item.getWidth()=%s, item.getHeight()=%s", item.getWidth(), item.getHeight());

			// Example: a 1000 x 1400 cover gives a ratio of about 0.714, so a 284 px width becomes
			// a height of 397 (the int cast drops .6).
			double itemRatio = (double) item.getWidth() / item.getHeight();
			int height = (int) (imageWidth / itemRatio);

			if (halfWidthCovers) {
				// Half-width covers get a placeholder of half the computed height, while the crop
				// transformation receives the full height.
				loadPlaceholder(imageWidth, height / 2);
			} else {
				loadPlaceholder(imageWidth, height);
			}

			if (halfWidthCovers) {
				requestOpts.transform(new CoverCropTransformation(this, height));
			} else {
				// Full covers are decoded at exactly the computed size.
				requestOpts.override(imageWidth, height);
			}
		}

		// Cover and shadow stay INVISIBLE, keeping their layout space, until onIssueImageLoaded
		// shows them on success.
		dropShadowLayout.setVisibility(View.INVISIBLE);
		ivIssueImage.setVisibility(View.INVISIBLE);

		glideRequests.load(item.getThumbnailUrl())
				.apply(requestOpts)
				.listener(new FallbackImageListener(this, item, requestOpts))
				.into(ivIssueImage);
	}

	void onIssueImageLoaded(boolean success, ShelfIssue item) {
		Timber.d("onSetImage item=%s, success=%s", item.getThumbnailUrl(), success);

		if(success) {
			if(item.getBanderoleUrl() != null) {
				loadBanderole(item.getBanderoleUrl());
				ivIssueBanderole.setVisibility(View.VISIBLE);
			} else {
				ivIssueBanderole.setVisibility(View.GONE);
			}

			if (item.hasMoreThanOneSubmutation()) {
				ivIssueBundle.setVisibility(View.VISIBLE);
			} else {
				ivIssueBundle.setVisibility(View.GONE);
			}

			setUpdateBanderoleVisible(
				item.isShowUpdateFlag());

			// Header cells ask the image-load listener to pad after each successful load.
			if(viewType == ShelfSection.header && imageLoadListener != null) {
				imageLoadListener.applyImagePadding();
			}

			ivIssueImage.setVisibility(View.VISIBLE);
			ivIssueImagePlaceholder.setVisibility(View.INVISIBLE);
			dropShadowLayout.setVisibility(View.VISIBLE);

			// The click target follows whichever view is visible: the cover on success, the
			// placeholder on failure.
			attachClickListener(ivIssueImage);
		} else {
			ivIssueBanderole.setVisibility(View.GONE);
			ivIssueBundle.setVisibility(View.GONE);
			ivIssueUpdateBanderole.setVisibility(View.GONE);

			ivIssueImage.setVisibility(View.INVISIBLE);
			dropShadowLayout.setVisibility(View.INVISIBLE);
			ivIssueImagePlaceholder.setVisibility(View.VISIBLE);

			// A failed load still leaves a tappable placeholder, with all overlay badges hidden.
			attachClickListener(ivIssueImagePlaceholder);
		}

		// Padding is reapplied on both outcomes from the shared layout metrics.
		applyImagePadding();

		// notify the ready listener only once
		if (!readyNotified && readyListener != null) {
			// Set before the call, so the flag is already true if the listener causes another load
			// result while it runs.
			readyNotified = true;

			readyListener.applyImagePadding();
		}
	}

	private void applyImagePadding() {
		ivIssueImage.setPadding(
				layoutMetrics.getIssuePaddingLeft(),
				layoutMetrics.getIssuePaddingTop(),
				layoutMetrics.getIssuePaddingRight(),
				layoutMetrics.getIssuePaddingBottom()
		);
	}

	private void loadBanderole(String banderoleUrl) {
		Timber.d("setIssueBanderole banderoleUrl=%s", banderoleUrl);

		RequestOptions requestOpts = new RequestOptions();

		// The config flag picks half-size cropping or fitting for the banderole overlay.
		if (settings.isShelfBanderoleHalfSizeCrop()) {
			requestOpts.transform(new CoverHalfCropTransformation(this));
		} else {
			requestOpts.transform(new CoverFitTransformation(this));
		}

		glideRequests.load(banderoleUrl)
				.apply(requestOpts)
				.listener(new BanderoleLoadListener(this))
				.into(ivIssueBanderole);
	}

	/**
	 * The reference is kept, not copied, so later changes the caller makes to the array show on
	 * the next updateSelection.
	 */
	public void setSelectedIssues(SparseBooleanArray selectedIssues) {
		this.selectedIssues = selectedIssues;
	}

	/**
	 * Read only on the next bindIssue; it does not change views already bound.
	 */
	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	/**
	 * Assigned in the constructor and never set to null; the referenced listener itself can still
	 * be cleared.
	 */
	WeakReference<ShelfActionListener> actionCallback;
}
