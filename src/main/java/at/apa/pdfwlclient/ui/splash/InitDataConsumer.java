/*
 * Passes each received init data object straight to the presenter's start screen download, so the
 * consumer keeps no state of its own and adds no checks.
 */
package at.apa.pdfwlclient.ui.splash;

import at.apa.pdfwlclient.data.model.InitData;
import io.reactivex.functions.Consumer;

class InitDataConsumer implements Consumer<InitData> {

  final SplashPresenter presenter;

  InitDataConsumer(SplashPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void accept(InitData initData) throws Exception {
    forwardInitData(initData);
  }

  public void forwardInitData(InitData initData) throws Exception {
    presenter.downloadStartScreen(initData);
  }
}
