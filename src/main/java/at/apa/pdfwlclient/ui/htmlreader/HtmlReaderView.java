/*
 * Screen contract that the presenter and its subscribers call. It covers loading and error
 * feedback for issue loads, showIssue with sections and index-aligned item groups, bookmark state,
 * a toggled item, font scale, missing page content and ready sections.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import androidx.annotation.StringRes;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;
import at.apa.pdfwlclient.ui.MvpView;

import java.util.List;

public interface HtmlReaderView extends MvpView {
    void setFontScale(float scale);

    void showLoading();

    void hideLoading();

    void showErrorResource(@StringRes int res);

    void showErrorMessage(String errorText);

    void showIssue(Issue issue, List<NewsItem> newsItems, List<Section> sections, List<List<NewsItem>> newsItemGroups);

    void showSectionReady(String sectionName);

    void showNewsItem(NewsItem newsItem);

    void showNoPageContent();

    void setBookmarked(boolean b);
}
