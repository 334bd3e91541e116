package at.apa.pdfwlclient.ui.search.adapter;

import at.apa.pdfwlclient.data.model.ShelfIssue;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.Comparator;
import java.util.List;

/**
 * A result group: one issue with its matching articles, or, when the heading is empty, the
 * load-more footer.
 */
public class SearchAdapterModelHead extends ExpandableGroup<SearchAdapterModelChild> {

    public static final Comparator<SearchAdapterModelHead> HEAD_COMPARATOR = new SearchAdapterModelHeadComparator();
    String heading;
    private ShelfIssue issue;


    /**
     * Primary constructor. Sets title and items.
     *
     * @param title    The title to represent the group's contents.
     * @param issueKey the issue whose download progress is shown in the header
     * @param items    The items contained in the group.
     */
    public SearchAdapterModelHead(String title, ShelfIssue issueKey, List<SearchAdapterModelChild> items) {
        super(title, items);
        // The heading doubles as the id the adapter matches against progress map keys and loading
        // notifications.
        this.heading = title;
        this.issue = issueKey;
    }

    public String getHeading() {
        return heading;
    }

    public ShelfIssue getIssue() {
        return issue;
    }

    /**
     * How often the search term was found in this issue: the occurrences of all its hits added up.
     * SearchHeadComparator puts the issue with the most first.
     */
    public int getSortValue() {
        int sum = 0;
        for (SearchAdapterModelChild child : getItems()) {
            sum += child.getItem().getNumberOfOccurences();
        }
        return sum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchAdapterModelHead that = (SearchAdapterModelHead) o;

        // Only the heading counts, so two groups with the same heading are equal whatever their
        // issue or children. hashCode follows the same rule.
        return heading != null ? heading.equals(that.heading) : that.heading == null;

    }

    @Override
    public int hashCode() {
        return heading != null ? heading.hashCode() : 0;
    }
}
