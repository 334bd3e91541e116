/*
 * View contract for the deletion dialogs; it takes string resource ids for messages and controls
 * progress, dialog hiding and reset.
 */
package at.apa.pdfwlclient.dialogs;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.ui.MvpView;

public interface MessageView extends MvpView {
  void showMessage(@StringRes int message);

  void showMessageWithFlag(@StringRes int message, boolean flag);

  void reset();

  void showError(@StringRes int resId);

  void hideDialog();

  void showProgress();
}
