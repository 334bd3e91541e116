/*
 * Handles a tap on an article in the drawer's grouped news list. It looks up the tapped item's id,
 * rebuilds the reader's paging around it when needed, shows that article and closes the drawer.
 */
package at.apa.pdfwlclient.ui.htmlreader;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import at.apa.pdfwlclient.data.model.issue.NewsItem;

import timber.log.Timber;

import java.util.List;

class NewsListClickListener implements ExpandableListView.OnChildClickListener {

	final HtmlReaderActivity activity;

	NewsListClickListener(HtmlReaderActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The group at groupPosition is cast to a List and indexed by childPosition, so each entry
		// of newsItemGroups must be a List of NewsItem.
		String newsId = ((NewsItem) ((List) activity.newsItemGroups.get(groupPosition)).get(childPosition)).getId();
		Timber.d("On newsItem List Clicked - Id: " + newsId);

		// When paging is limited to a PDF page, the item lists depend on the chosen article. They
		// and the view pagers are therefore rebuilt before the article is shown. In HTML-only mode
		// this step is skipped.
		if(!activity.htmlOnly && activity.settingsStore.isHtmlreaderPagingOnlyInsidePdfPage()) {

			activity.newsItemId = newsId;
			activity.initItemLists();
			activity.setupViewPagers();
			HtmlReaderActivity.updateLevel(activity, activity.currentLevel);
		}

		activity.getHtmlReaderView().showArticleById(newsId);
		activity.getDrawerLayout().closeDrawer(Gravity.END);

		// Returning false reports the click as not consumed.
		return false;
	}
}
