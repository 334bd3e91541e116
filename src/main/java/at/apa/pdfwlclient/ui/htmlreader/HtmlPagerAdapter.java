/*
 * Serves one ViewPager level of an HTML reader: each page is a VideoEnabledWebView that loads a
 * downloaded news item file from local storage, with client, device and font-size query
 * parameters. bind() must run before the pager asks for pages, because it supplies the items, the
 * pager, the page type and the HtmlReaderActivity that all navigation goes through. The
 * WebViewClient and JavaScript interface given to the constructor are shared by every page this
 * adapter creates. Navigation methods read the current position from the activity by page type,
 * then either move this pager or ask the activity to switch level and position. Font-size methods
 * run a page script and push the resulting size to nearby pages.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.analytics.StatisticsManager;
import at.apa.pdfwlclient.data.local.AppConfig;
import at.apa.pdfwlclient.data.local.AppSettings;
import at.apa.pdfwlclient.data.model.HtmlViewPagerItem;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.suedtiroler.R;
import at.apa.pdfwlclient.util.DeviceHelper;
import at.apa.pdfwlclient.util.DialogHelper;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.htmlreader.SynchronousJavascriptInterface;

import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlPagerAdapter extends PagerAdapter {
	/**
	 * Package-private so VideoFullscreenListener can reach the activity; null until bind() runs,
	 * which goToPreviousItem and goToNextItem check but the other methods do not.
	 */
	HtmlReaderActivity activity;
	/**
	 * One entry per page of this pager, indexed by pager position; each entry holds its page's
	 * WebView while the page exists.
	 */
	private List<HtmlViewPagerItem> items;
	private ViewPager viewPager;
	/**
	 * Key under which the activity tracks this pager's current position, passed to
	 * getPositionForKey.
	 */
	private String pageType;
	private boolean fromOverviewPage;

	/**
	 * Read by position in instantiateItem's logging, so it needs at least as many entries as
	 * items; goToLastPage reads its last entry's level.
	 */
	private List<NewsItem> newsItems;


	private AppConfig settings;
	private AppSettings readerSettings;
	private StatisticsManager issueFiles;
	private HtmlReaderWebViewClient webClient;
	private SynchronousJavascriptInterface jsInterface;
	private DeviceHelper deviceInfo;
	private FileStorage storagePaths;

	/**
	 * Only stores collaborators; the adapter cannot create pages until bind() supplies the data
	 * and the activity.
	 */
	public HtmlPagerAdapter(AppConfig settings, AppSettings readerSettings, StatisticsManager issueFiles, HtmlReaderWebViewClient webClient,
	                        SynchronousJavascriptInterface jsInterface, DeviceHelper deviceInfo, FileStorage storagePaths) {
		this.settings = settings;
		this.readerSettings = readerSettings;
		this.issueFiles = issueFiles;
		this.webClient = webClient;
		this.jsInterface = jsInterface;
		this.deviceInfo = deviceInfo;
		this.storagePaths = storagePaths;
	}

	public void bind(Context context, String pageType, List<HtmlViewPagerItem> items, ViewPager viewPager, List<NewsItem> newsItems, boolean fromOverviewPage) {
		this.items = items;
		this.viewPager = viewPager;
		this.pageType = pageType;
		this.fromOverviewPage = fromOverviewPage;

		// The context must be an HtmlReaderActivity, or this cast throws ClassCastException.
		this.activity = (HtmlReaderActivity) context;
		this.newsItems = newsItems;
		// The shared WebViewClient is pointed at this activity, so every page reports to the same
		// reader.
		webClient.setReaderView(activity);
	}

	@Override
	@SuppressLint("AddJavascriptInterface")
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the view is attached by container.addView at the end, after
		// its page has started loading.
		View v = inflater.inflate(R.layout.htmlreader_pageadapter, null);

		VideoEnabledWebView webView = (VideoEnabledWebView) v.findViewById(R.id.webView);

		View nonVideoLayout = v.findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) v.findViewById(R.id.videoLayout);
		View loadingView = inflater.inflate(R.layout.view_loading_video, null);
		// Each page gets its own chrome client built around this page's layouts and WebView,
		// unlike the shared WebViewClient and JavaScript interface set below.
		VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView, activity);
		webChromeClient.setFullscreenListener(new VideoFullscreenListener(this, webView));
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webClient);
		webView.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());

		NewsItem newsItem = items.get(position).getNewsItem();

		// Storing the WebView on the item lets the font-size methods, applyFontSize and
		// notifySectionDownloaded reach this page later; destroyItem releases it.
		items.get(position).setWebView(webView);


		// In test mode a very large label showing the item's level is added over the page.
		if (ServiceConstants.testMode) {
			TextView debugTestLevelText = new TextView(activity);
			debugTestLevelText.setText(items.get(position).getLevel() + "");
			debugTestLevelText.setTextSize(300);
			ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			debugTestLevelText.setLayoutParams(defaultParams);
			((ViewGroup) v).addView(debugTestLevelText);
		}


		// The path is the owning issue's download dir, then the item's directory, then its html
		// file name. If the file does not exist yet, nothing loads until notifySectionDownloaded
		// reloads the page.
		File webViewDirectory = new File(storagePaths.getIssueDownloadDir(newsItem.getOwningIssueId()) + File.separator + newsItem.getDirectory() + File.separator + newsItem.getHtml());
		Timber.d("####V4 Directory of Newsitem: " + webViewDirectory.getAbsolutePath());
		if (webViewDirectory.exists()) {
			String url = "file:///" + webViewDirectory.getAbsolutePath();
			loadPageUrl(webView, url);
		}
		Timber.d("# PRELOAD " + pageType + " - position: " + position + " -- current viewPager-position=" + viewPager.getCurrentItem());
		Timber.d("# PRELOAD " + pageType + " - newsItem: " + newsItems.get(position).getTitle() + ": " + newsItems.get(position).getId());

		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Timber.d("### destroyItem type= " + pageType + ", position: " + position);
		super.destroyItem(container, position, object);
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		Timber.d("### destroyItem type= " + pageType + ", position: " + position + ", View=" + view);
		// A failure while releasing is only logged, so the view is still removed from the pager.
		try {
			items.get(position).releaseWebView();
		} catch (Exception e) {
			Timber.w("Error while releasing webview: %s", e);
		}

		((ViewPager) container).removeView((View) view);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	/**
	 * Item at the position the activity records for this page type; throws if that position lies
	 * outside items.
	 */
	private HtmlViewPagerItem getCurrentItem() {
		return items.get(activity.getPositionForKey(pageType));
	}

	void goToFirstPage() {
		activity.changeViewPagerToLevelAndPosition(0, 0);
	}

	/**
	 * Only levels 0 and 1 are handled; for any other level of the last news item nothing happens.
	 * Expects newsItems to be non-empty.
	 */
	void goToLastPage() {
		if (newsItems.get(newsItems.size() - 1).getLevel() == 0) {
			activity.changeViewPagerToLevelAndPosition(0, activity.getOverviewItems().size() - 1);
		} else if (newsItems.get(newsItems.size() - 1).getLevel() == 1) {
			activity.changeViewPagerToLevelAndPosition(1, activity.getArticleItems().size() - 1);
		}
	}


	/**
	 * Steps back from the position the activity records for this page type, not from viewPager's
	 * own current item.
	 */
	void goToPreviousItem() {
		if (activity != null) {
			int position = activity.getPositionForKey(pageType);
			if (position >= 0) {
				viewPager.setCurrentItem(position - 1);
			}
		}
	}

	void goToNextItem() {
		if (activity != null) {
			int position = activity.getPositionForKey(pageType);
			if (position < items.size()) {
				viewPager.setCurrentItem(position + 1);
			}
		}
	}

	/**
	 * On level 0, jumps to the configured overview page when the reader was opened from an
	 * overview page and the setting allows it, otherwise steps one page back. On deeper levels,
	 * returns to the level-0 page of the current item's parent.
	 */
	void goToPreviousSection() {
		if (activity.getCurrentLevel() == 0) {
			if (fromOverviewPage && settings.isHtmlreaderShowsJumpToOverviewForHtmlony()) {
				goToOverviewPage(settings.getHtmlreaderJumpToOverviewIndex());
			} else {
				int retval = activity.getPositionForKey(pageType);
				if (retval >= 0) {
					viewPager.setCurrentItem(retval - 1);
				}
			}
		} else {
			int previousIndex = getCurrentItem().getParentHtmlViewPagerItem().getPositionInOverViews();
			if (previousIndex >= 0) {
				activity.changeViewPagerToLevelAndPosition(0, previousIndex);
			}
		}
	}

	/**
	 * On level 0, steps one page forward; on deeper levels, opens the level-0 page after the
	 * current item's parent, if that index exists.
	 */
	void goToNextSection() {
		if (activity.getCurrentLevel() == 0) {
			int retval = activity.getPositionForKey(pageType);
			if (retval < activity.getOverviewItems().size()) {
				viewPager.setCurrentItem(retval + 1);
			}
		} else {
			int nextIndex = getCurrentItem().getParentHtmlViewPagerItem().getPositionInOverViews() + 1;
			if (nextIndex < activity.getOverviewItems().size()) {
				activity.changeViewPagerToLevelAndPosition(0, nextIndex);
			}
		}
	}


	/**
	 * Searches the activity's article items, not this adapter's items, and opens the first whose
	 * news item id matches; an unknown id does nothing.
	 */
	void goToNewsItem(String newsItemId) {
		Timber.d("# goToCurrentPosition: position: " + newsItemId);
		for (HtmlViewPagerItem item : activity.getArticleItems()) {
			if (item.getNewsItem().getId().equals(newsItemId)) {
				activity.changeViewPagerToItem(item.getLevel(), item);
				break;
			}
		}
	}

	/**
	 * Counts overview-tagged items in order, starting at -1 so the first one is 0. With tags [a,
	 * overview, b, overview] and overviewIndex 1, count reaches 1 at index 3, which is opened. The
	 * count is compared after every item, so an overviewIndex of -1 matches the first item.
	 */
	void goToOverviewPage(int overviewIndex) {
		boolean overviewPageFound = false;
		int index = -1;
		int count = -1;
		for (HtmlViewPagerItem item : activity.getOverviewItems()) {
			index++;
			if (item.getNewsItem().getToolbartag().equals("overview")) {
				count++;
			}
			if (count == overviewIndex) {
				overviewPageFound = true;
				activity.changeViewPagerToLevelAndPosition(item.getLevel(), index);
				break;
			}
		}

		// Falls back to the very first page and tells the user with a snackbar.
		if (!overviewPageFound) {
			activity.changeViewPagerToLevelAndPosition(0, 0);
			DialogHelper.showSnackBarFromResource(activity, R.string.htmlreader_overviewpage_not_found);
		}
	}

	/**
	 * Opens the first article item whose news item belongs to the given section id; no match does
	 * nothing.
	 */
	void goToSection(String sectionId) {
		for (HtmlViewPagerItem item : activity.getArticleItems()) {
			if (item.getNewsItem().getOwnerId().equals(sectionId)) {
				activity.changeViewPagerToItem(item.getLevel(), item);
				break;
			}
		}
	}

	/**
	 * Asks the page's script for a new size through the synchronous JavaScript bridge. A null,
	 * empty or "undefined" result leaves everything unchanged; any other result must be a decimal
	 * integer, or parseInt throws. The size is saved to reader settings before it is pushed to
	 * pages.
	 */
	void decreaseFontSize(int position) {
		String retval = jsInterface.getJSValue(items.get(position).getWebView(), "decreaseFontSize()");
		if (retval != null) {
			if (!retval.equals("") && !retval.equals("undefined")) {
				Timber.d("##### FontSize Result: " + retval);
				int fontSize = Integer.parseInt(retval);
				readerSettings.setCurrentFontSize(fontSize);
				applyFontSize(position, fontSize);
			}
		}
	}

	/**
	 * Same flow as decreaseFontSize, but calls increaseFontSize().
	 */
	void increaseFontSize(int position) {
		String retval = jsInterface.getJSValue(items.get(position).getWebView(), "increaseFontSize()");
		if (retval != null) {
			if (!retval.equals("") && !retval.equals("undefined")) {
				Timber.d("##### FontSize Result: " + retval);
				int fontSize = Integer.parseInt(retval);
				readerSettings.setCurrentFontSize(fontSize);
				applyFontSize(position, fontSize);
			}
		}
	}

	/**
	 * Same flow as decreaseFontSize, but calls changeFontSize().
	 */
	void changeFontSize(int position) {
		String retval = jsInterface.getJSValue(items.get(position).getWebView(), "changeFontSize()");
		if (retval != null) {
			if (!retval.equals("") && !retval.equals("undefined")) {
				Timber.d("##### FontSize Result: " + retval);
				int fontSize = Integer.parseInt(retval);
				readerSettings.setCurrentFontSize(fontSize);
				applyFontSize(position, fontSize);
			}
		}
	}

	// Applies the font size to the current page and up to two preloaded pages on each side
	private void applyFontSize(int position, int fontSize) {
		// For position 5 of 10 items this reaches pages 3 to 7; at position 0, only pages 0 to 2.
		// Pages created later get the size from the currentFontSize parameter that loadPageUrl
		// adds from readerSettings.
		if (items.get(position) != null && items.get(position).getWebView() != null) {
			items.get(position).getWebView().loadUrl("javascript:setFontSize(" + fontSize + ")");
		}

		if (position + 1 < items.size()) {
			if (items.get(position + 1) != null && items.get(position + 1).getWebView() != null) {
				items.get(position + 1).getWebView().loadUrl("javascript:setFontSize(" + fontSize + ")");
			}
		}
		if (position + 2 < items.size()) {
			if (items.get(position + 2) != null && items.get(position + 2).getWebView() != null) {
				items.get(position + 2).getWebView().loadUrl("javascript:setFontSize(" + fontSize + ")");
			}
		}
		if (position - 1 >= 0) {
			if (items.get(position - 1) != null && items.get(position - 1).getWebView() != null) {
				items.get(position - 1).getWebView().loadUrl("javascript:setFontSize(" + fontSize + ")");
			}
		}
		if (position - 2 >= 0) {
			if (items.get(position - 2) != null && items.get(position - 2).getWebView() != null) {
				items.get(position - 2).getWebView().loadUrl("javascript:setFontSize(" + fontSize + ")");
			}
		}
	}

	/**
	 * Builds defaultUrl?clientVersion=<v>&deviceType=<t>&deviceLocale=<l>&currentFontSize=<n>,
	 * appending each value as returned.
	 */
	private void loadPageUrl(WebView webView, final String defaultUrl) {
		String url = defaultUrl;
		url += "?clientVersion=" + settings.getClientVersion();
		url += "&deviceType=" + deviceInfo.getDeviceType();
		url += "&deviceLocale=" + deviceInfo.getLocale();
		url += "&currentFontSize=" + readerSettings.getCurrentFontSize();
		Timber.d("# loadUrl: " + url);
		webView.loadUrl(url);
	}

	public void notifySectionDownloaded(String ownerId) {
		Timber.d("# notifySectionDownload: " + ownerId);
		// Only pages that belong to the downloaded section and still hold a WebView are reloaded;
		// pages created later load the file in instantiateItem.
		ArrayList<HtmlViewPagerItem> items2 = new ArrayList<>();
		for (HtmlViewPagerItem item : items) {
			if (item.getNewsItem().getOwnerId().equals(ownerId) && item.getWebView() != null) {
				items2.add(item);
			}
		}

		if (!items2.isEmpty()) {
			for (final HtmlViewPagerItem item : items2) {
				final NewsItem newsItem = item.getNewsItem();
				final File webViewDirectory = new File(storagePaths.getIssueDownloadDir(newsItem.getOwningIssueId()) + File.separator + newsItem.getDirectory() + File.separator + newsItem.getHtml());
				if (webViewDirectory.exists()) {
					// WebView calls must run on the UI thread, so each reload is posted to the
					// activity.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadPageUrl(item.getWebView(), "file:///" + webViewDirectory.getAbsolutePath());
						}
					});
				}
			}
		}
	}

	public String getPageType() {
		return pageType;
	}

}
