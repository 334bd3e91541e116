/*
 * Carries one issue together with its news items, its sections and those news items split into
 * groups. It is the value IssueDataMapper emits from the presenter's list building and
 * IssueContentConsumer receives.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Section;

import java.util.List;

public class IssueContent {
    /**
     * Held with the lists but exposed by no getter.
     */
    final HtmlReaderPresenter presenter;
    Issue issue;
    List<NewsItem> newsItems;
    List<Section> sections;
    /**
     * Each inner list is one group of news items, as handed in by the code that builds this
     * object.
     */
    List<List<NewsItem>> newsItemGroups;

    public IssueContent(HtmlReaderPresenter presenter, Issue issue, List<NewsItem> newsItems, List<Section> sections, List<List<NewsItem>> newsItemGroups) {
        this.presenter = presenter;
        this.issue = issue;
        this.newsItems = newsItems;
        this.sections = sections;
        this.newsItemGroups = newsItemGroups;
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    public List<Section> getSections() {
        return sections;
    }

    public List<List<NewsItem>> getNewsItemGroups() {
        return newsItemGroups;
    }

    public Issue getIssue() {
        return issue;
    }
}
