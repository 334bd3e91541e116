/*
 * Callbacks the web view client uses to drive the reader: moving between articles, overviews and
 * sections, and opening slideshow, video, web and issue add-ons. They also switch the font-size
 * buttons and report the current article and the search state.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.NewsItem;

public interface HtmlReaderLinkView {

	void showSlideshow(int slideShowNumber, AddOn addon);

	void showVideo(AddOn addon);

	void showWeblink(AddOn addon);

	void showIssueLink(AddOn addon);

	void showFirstArticle();

	void showLastArticle();

	void showPreviousArticle();

	void showPreviousParentLevelArticle();

	void reset();

	void showNextParentLevelArticle();

	void showArticleById(String newsItemId);

	void showOverviewByIndex(int overviewNumber);

	void showSection(String sectionName);

	void setFontSizeButtonVisible(boolean visible);

	void setChangeFontSizeButtonVisible(boolean visible);

	NewsItem getCurrentNewsItem();

	boolean isSearchActive();

	void invalidateOptionsMenu();

}
