/*
 * Injects its collaborators, sets up the toolbar and a JavaScript-enabled WebView, then asks the
 * content downloader for the live content list off the main thread. The result reaches showChannel
 * on the main thread, which picks a channel and loads its address into the WebView. The download's
 * subscription is added to the activity's subscriptions, and opening the screen is logged as a
 * tracking event.
 */
package at.apa.pdfwlclient.ui.livecontent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.analytics.TrackingEvent;
import at.apa.pdfwlclient.data.local.AuthManager;
import at.apa.pdfwlclient.data.model.LiveContent;
import at.apa.pdfwlclient.data.model.LiveContentChannel;
import at.apa.pdfwlclient.data.remote.ContentDownloader;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Live content (ticker pages) from the menu, a push or a web page's MPS.showLiveContent link:
 * loads the live content list, picks the channel of the extra "LIVECONTENTQUERY_CHANNELID" (the
 * first channel without one) and shows its page, scrolled to "LIVECONTENTQUERY_ANCHOR". A channel
 * that needs a login shows its fallback page while nobody is logged in.
 */
public class LiveContentActivity extends BaseActivity {

    // Set by LiveContentActivityInjector
    ContentDownloader contentDownloader;
    AuthManager authManager;
    StatisticsManager statisticsManager;

    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the download and tracking calls below, which use the injected fields.
        getActivityComponent().inject(this);

        setContentView(R.layout.activity_inappwebview);
        toolbar = findViewById(R.id.toolbar);
        webView = findViewById(R.id.webView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_24dp);
        webView.getSettings().setJavaScriptEnabled(true);
        // With its own WebViewClient, links on the channel page open inside this WebView instead
        // of being handed to a browser app.
        webView.setWebViewClient(new WebViewClient());

        String channelId = getIntent().getStringExtra("LIVECONTENTQUERY_CHANNELID");
        String anchor = getIntent().getStringExtra("LIVECONTENTQUERY_ANCHOR");
        // A failed download is only logged, so the WebView stays empty.
        subscriptions.add(contentDownloader.liveContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveContent -> showChannel(liveContent, channelId, anchor),
                        throwable -> Timber.e(throwable, "live content not loaded")));
        statisticsManager.logEventFromActivity(TrackingEvent.OpenLiveContent, this);
    }

    void showChannel(LiveContent liveContent, String channelId, String anchor) {
        LiveContentChannel channel = null;
        for (LiveContentChannel c : liveContent.getLiveContentChannels()) {
            // The first channel is always taken, then replaced by the one whose id matches. For
            // channels A, B and C with id "B", the loop takes A, then B, and stops. With id "X" or
            // none it keeps A, and an empty list leaves null.
            if (channel == null || (channelId != null && channelId.equals(c.getId()))) {
                channel = c;
            }
            if (channelId != null && channelId.equals(c.getId())) {
                break;
            }
        }
        if (channel == null) {
            Timber.w("live content has no channel");
            return;
        }
        setTitle(channel.getDescription());
        // A login-required channel without a stored username shows its not-authorized page
        // instead.
        String url = channel.isLoginrequired() && !authManager.hasUsername()
                ? channel.getNotAuthorizedUrl() : channel.getUrl();
        if (!TextUtils.isEmpty(anchor)) {
            // The anchor becomes the URL fragment, so "ticker" with anchor "t5" loads "ticker#t5".
            url = url + "#" + anchor;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the close icon set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
