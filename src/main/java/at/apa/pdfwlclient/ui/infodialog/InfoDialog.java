/*
 * show stores the address as a fragment argument before the fragment manager adds the dialog.
 * onCreateView later reads that argument back. Only when a web view client was injected does it
 * attach that client to the web view and open the page through it. The toolbar's close icon
 * dismisses the dialog through a small listener that holds the dialog.
 */
package at.apa.pdfwlclient.ui.infodialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.imprint.ImprintWebViewClient;

/**
 * The shelves' info page: a full-screen dialog with a toolbar and a web view that shows the
 * server's info page; links are handled by the imprint's web view client.
 */
public class InfoDialog extends DialogFragment {

    /**
     * Argument key under which show stores the address and onCreateView reads it back.
     */
    static final String ARG_URL = "INFO_URL";

    /**
     * Written by InfoDialogInjector; while it is null, onCreateView shows an empty web view.
     */
    ImprintWebViewClient webViewClient;

    StatisticsManager statisticsManager;

    WebView webView;

    /**
     * Shows the dialog with the page at url; a dialog already showing is left as it is.
     */
    public void show(FragmentManager manager, String url) {
        // A second call while the dialog is attached returns before its arguments are replaced, so
        // the page on screen stays.
        if (isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // Arguments are restored with the fragment, so the address is still there when the view is
        // recreated.
        setArguments(args);
        super.show(manager, "InfoDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog window is built; a theme without an
        // action bar leaves the toolbar as the only bar.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_close_24dp);
        toolbar.setNavigationOnClickListener(new InfoCloseClickListener(this));
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Arguments are null when the dialog was shown without this class's show, and the url is
        // then null.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // Both are needed: a dialog missing either one keeps the web view blank rather than
        // failing.
        if (webViewClient != null && url != null) {
            webView.setWebViewClient(webViewClient);
            webViewClient.open(webView, url);
        }
        return view;
    }

    static class InfoCloseClickListener implements View.OnClickListener {
        final InfoDialog dialog;

        InfoCloseClickListener(InfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
