/*
 * Plays one video add-on full screen. onCreate injects its dependencies, binds the views, attaches
 * the presenter and asks it to load the add-on named by two intent extras. The presenter answers
 * through the VideoContract methods, and showVideo points the VideoView at the add-on's filename.
 * VideoPreparedListener then hides the spinner and starts or pauses playback, reading
 * playbackPosition, which onRestoreInstanceState fills from the saved bundle so a recreated screen
 * keeps its place. Reaching the end of the video, or pressing close, finishes the activity.
 */
package at.apa.pdfwlclient.ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.MenuHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

public class VideoActivity extends BaseActivity implements VideoContract {


	/**
	 * Created on the first showVideo call and reused on later calls.
	 */
	private MediaController mediaController;
	@BindView(R.id.progress_loading) View mProgressBar;

	/**
	 * These four are null until injection in onCreate; VideoActivityInjector writes them directly.
	 */
	AppConfig settings;
	VideoPresenter presenter;
	AppSettings userPrefs;

	MenuHelper tracker;

	@BindView(R.id.video_btn_close) ImageView btnClose;

	@BindView(R.id.dialog_progress) ProgressBar progress;

	@BindView(R.id.video_videoview) VideoView videoView;
	/**
	 * Milliseconds to seek to once the video is prepared. The value 0 tells VideoPreparedListener
	 * to start playing, while any other value leaves the video paused.
	 */
	int playbackPosition = 0;   // Position of the current playing

	private String addOnId;
	private String issueId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Timber.w("onCreate");
		// Must run before presenter, userPrefs and tracker are used below, since they are unset
		// until then.
		getActivityComponent().inject(this);
		initCrashlytics();
		setContentView(R.layout.activity_video);
		// Must follow setContentView so the ids in activity_video can be found.
		ButterKnife.bind(this);

		// Attached before loadAddOn, which checks for an attached view.
		presenter.attachView(this);

		tracker.setup(this, userPrefs.isOrientationLocked(), userPrefs.getLockedOrientation());
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// getStringExtra gives null for a missing extra, and such nulls go on to the presenter
		// unchanged.
		addOnId = getIntent().getStringExtra("BUNLDE_ADDONID");
		issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");

		presenter.loadAddOn(addOnId, issueId);
	}


	@Override
	public void showVideo(AddOn addOn) {

		if (mediaController == null) {
			// create an object of media controller class
			mediaController = new MediaController(VideoActivity.this);
		}

		// With a null add-on no video source is set, but the close button, spinner and listeners
		// below are still set up.
		if (addOn != null) {

			// set the media controller for video view
			videoView.setMediaController(mediaController);

			videoView.setVideoURI(Uri.parse(addOn.getFilename()));
		}

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VideoActivity.this.finish();
			}
		});

		// Stays visible until the prepared callback hides it.
		progress.setVisibility(View.VISIBLE);

		//	Listeners

		//video prepared
		videoView.setOnPreparedListener(new VideoPreparedListener(VideoActivity.this));
		//video complete
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				VideoActivity.this.finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// Keeps the playback position across orientation changes or minimizing the app
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
		// Store current position.
		savedInstanceState.putInt("Position", videoView.getCurrentPosition());
		// Pausing stops playback while the screen goes away; the stored position lets the next
		// instance continue from there.
		videoView.pause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		// The position is also kept in playbackPosition because the view may not be prepared yet,
		// and VideoPreparedListener seeks to it again once it is.
		super.onRestoreInstanceState(savedInstanceState);
		// Get saved playback position.
		playbackPosition = savedInstanceState.getInt("Position");
		// Seek / forward to play video on playback position.
		videoView.seekTo(playbackPosition);
	}

	//	MvpView implementation


	@Override
	public void showMessage(@StringRes int resId) {
		DialogHelper.showSnackBarFromResource(this, resId);
	}

	@Override
	public void reset() {
		// This loading indicator is a different view from progress, which tracks video
		// preparation.
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public Context getViewContext() {
		return this;
	}
}
