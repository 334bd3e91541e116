package at.apa.pdfwlclient.ui.imprint;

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

import at.apa.pdfwlclient.suedtiroler.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The imprint page from the settings: a full-screen dialog with a toolbar and a web view whose
 * links the imprint web view client handles (tel:, mailto:, MPS.openLinkExternal, MPS.mailTo).
 */
public class ImprintDialog extends DialogFragment {

    static final String ARG_URL = "IMPRINT_URL";

    // Set by ImprintDialogInjector
    ImprintWebViewClient webViewClient;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;

    public ImprintDialog() {
    }

    /**
     * Shows the dialog with the page at url; a dialog already showing is left as it is.
     */
    public void showImprint(FragmentManager fragmentManager, String url) {
        if (isAdded()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        setArguments(args);
        show(fragmentManager, "ImprintDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_imprint, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.ic_close_24dp);
        toolbar.setNavigationOnClickListener(new ImprintCloseClickListener(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (webViewClient != null && url != null) {
            mWebView.setWebViewClient(webViewClient);
            webViewClient.open(mWebView, url);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
