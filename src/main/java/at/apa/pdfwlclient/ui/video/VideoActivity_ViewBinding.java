/*
 * Binds VideoActivity's four view fields to views found by id under a given root, and clears them
 * on unbind. Butter Knife's Utils throws if a required id is missing or has the wrong type, naming
 * the field in the message.
 */
package at.apa.pdfwlclient.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredView(source, R.id.progress_loading, "field 'mProgressBar'");
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.video_btn_close, "field 'btnClose'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.dialog_progress, "field 'progress'", ProgressBar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_videoview, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // The target is nulled before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.btnClose = null;
    target.progress = null;
    target.videoView = null;
  }
}
