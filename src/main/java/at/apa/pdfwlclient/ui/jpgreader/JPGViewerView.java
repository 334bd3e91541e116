package at.apa.pdfwlclient.ui.jpgreader;

import android.os.Bundle;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.MvpView;

/**
 * Calls a presenter makes on the JPG reader screen to show an issue, its download progress, messages
 * and loading.
 */
public interface JPGViewerView extends MvpView {
  void showIssue(Issue issue, Bundle issueBundle);

  void setProgress(float progress);

  void showMessage(@StringRes int messageId);

  void showLoading();

  void hideLoading();
}
