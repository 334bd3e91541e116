/*
 * Wraps one news item as a node in a pager hierarchy. Each node has a level, optional child nodes,
 * an optional parent, and may hold the WebView that shows it. Three int counters, all set from
 * outside, record where the node sits among overview pages, among articles, and relative to the
 * nearest overview page. releaseWebView lets go of the view when it is no longer needed.
 */
package at.apa.pdfwlclient.data.model;

import android.webkit.WebView;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import java.util.ArrayList;

public class HtmlViewPagerItem {
	private int level;
	private NewsItem newsItem;
	/**
	 * Null until setChildHtmlViewPagerItems is called. Setting children does not set their parent,
	 * so the caller must link both sides.
	 */
	private ArrayList<HtmlViewPagerItem> childHtmlViewPagerItems;
	private HtmlViewPagerItem parentHtmlViewPagerItem;
	private WebView webView;
	private int positionInOverViews;
	private int positionInArticles;
	private int indexFromNearestOverViewPage;

	public HtmlViewPagerItem(int level, NewsItem newsItem) {
		this.level = level;
		this.newsItem = newsItem;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public NewsItem getNewsItem() {
		return newsItem;
	}

	public void setNewsItem(NewsItem newsItem) {
		this.newsItem = newsItem;
	}

	public ArrayList<HtmlViewPagerItem> getChildHtmlViewPagerItems() {
		return childHtmlViewPagerItems;
	}

	public void setChildHtmlViewPagerItems(ArrayList<HtmlViewPagerItem> childHtmlViewPagerItems) {
		this.childHtmlViewPagerItems = childHtmlViewPagerItems;
	}

	public HtmlViewPagerItem getParentHtmlViewPagerItem() {
		return parentHtmlViewPagerItem;
	}

	public void setParentHtmlViewPagerItem(HtmlViewPagerItem parentHtmlViewPagerItem) {
		this.parentHtmlViewPagerItem = parentHtmlViewPagerItem;
	}

	public int getPositionInArticles() {
		return positionInArticles;
	}

	public void setPositionInArticles(int positionInArticles) {
		this.positionInArticles = positionInArticles;
	}

	public int getPositionInOverViews() {
		return positionInOverViews;
	}

	public void setPositionInOverViews(int positionInOverViews) {
		this.positionInOverViews = positionInOverViews;
	}

	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	/**
	 * Clears the view's caches and drops the reference so this item no longer keeps the view
	 * alive. Calling it again, or with no view set, does nothing.
	 */
	public void releaseWebView() {
		if (this.webView != null) {
			this.webView.clearCache(false);
			this.webView.destroyDrawingCache();
			this.webView = null;
		}
	}

	@Override
	public String
	toString() {
		// Needs a non-null newsItem, since getId is called on it; with null this throws
		// NullPointerException.
		return "PagerItem{ " +
				"Newsitem " + newsItem.getId() +
				", level=" + level +
				", webView=" + webView +
				", positionInOverViews=" + positionInOverViews +
				", positionInArticles=" + positionInArticles +
				'}';
	}

	public int getIndexFromNearestOverViewPage() {
		return indexFromNearestOverViewPage;
	}

	public void setIndexFromNearestOverViewPage(int indexFromNearestOverViewPage) {
		this.indexFromNearestOverViewPage = indexFromNearestOverViewPage;
	}
}
