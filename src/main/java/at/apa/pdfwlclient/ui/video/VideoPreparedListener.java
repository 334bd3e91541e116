/*
 * Runs once the VideoView's media is ready. It hides the preparation spinner and seeks to the
 * activity's playbackPosition. It starts playback only when that position is 0, so a restored
 * video stays paused at its saved spot.
 */
package at.apa.pdfwlclient.ui.video;

import android.media.MediaPlayer;
import android.view.View;

import timber.log.Timber;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoActivity activity;

	VideoPreparedListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		Timber.w("video prepared####");
		this.activity.progress.setVisibility(View.GONE);
		this.activity.videoView.seekTo(this.activity.playbackPosition);
		if (this.activity.playbackPosition == 0) {
			this.activity.videoView.start();
		} else {
			// if we come from a resumed activity, video playback will
			// be paused
			this.activity.videoView.pause();
		}

	}
}
