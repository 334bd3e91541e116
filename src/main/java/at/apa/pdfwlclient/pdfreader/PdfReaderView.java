/*
 * View contract for the PDF reader: loading state, errors, showing an issue or its absence, ad
 * units and ad download progress, all called by the presenter.
 */
package at.apa.pdfwlclient.pdfreader;

import android.os.Bundle;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.ui.MvpView;

public interface PdfReaderView extends MvpView {

    void setProgress(float progress);

    void showAdUnit(String adUnitId);

    void showIssue(Issue issue, Bundle arguments);

    void showError(@StringRes int errorLabel);

    void showLoading();

    void hideLoading();

    void showNoPages();

}
