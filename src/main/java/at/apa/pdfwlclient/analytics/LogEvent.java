/*
 * Collects the fields of one analytics event. Given a tracking event and a map of tracking keys to
 * ids, it looks up the issue, sub-issue, page and news item through the issue repository. From
 * these it fills in labels, section titles, page numbers and a token count of the article file.
 * StatisticsManager creates one per event, calls setSource or setSourceWithParams once, and then
 * hands it to the trackers, which read the results through the getters. The lookups share the
 * instance fields, so a later lookup overwrites what an earlier one set; the repository calls are
 * synchronous, and StatisticsManager runs them on an io thread.
 */
package at.apa.pdfwlclient.analytics;

import android.app.Activity;
import android.text.TextUtils;

import at.apa.pdfwlclient.ServiceConstants;
import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.data.model.issue.SubIssue;
import at.apa.pdfwlclient.data.repository.IssueRepository;
import at.apa.pdfwlclient.util.FileStorage;
import at.apa.pdfwlclient.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public class LogEvent {

	/**
	 * Held weakly so that an event kept by a tracker does not keep the activity alive; get()
	 * yields null once the activity has been collected.
	 */
	private WeakReference<Activity> activityRef;
	private TrackingEvent source;
	private String issueId, issueDate, mutationShortcut;
	private String newsItemId, displayTitle, sectionTitle, pageId, pageLabel, pageNumber, articleTitle, fileSize;
	/**
	 * Kept as text, "true" or "false": loadPage resets it to "false" and loadPageRange sets
	 * "true".
	 */
	private String doublePage = "false";
	private String contentType;
	/**
	 * Optional values start as empty strings so that unset ones read as "" rather than null, but a
	 * key mapped to null in the params still stores null.
	 */
	private String searchTerm="";
	private String addon="", website="", shelfChangeFilter="", extra="", extraData="", pushPayload="";
	private String duration="";
	private String widgetName="";
	private String widgetUrlAction="";
	private String remoteLogPayload = "";

	IssueRepository repository;
	FileStorage fileHelper;

	public LogEvent(IssueRepository repository, FileStorage fileHelper) {
		this.repository=repository;
		this.fileHelper=fileHelper;
	}
	public void setSource(TrackingEvent source) {
		this.source = source;
	}
	public void setSourceWithParams(TrackingEvent source, HashMap<TrackingKey, String> logParamsMap) {
		this.source = source;
		parseParams(logParamsMap);
	}

	/**
	 * The keys come in HashMap order, which is not defined. Labels built by loadNewsItem and
	 * loadPage take the date and shortcut of the item's or page's sub-issue. A later loadPage
	 * call resets doublePage.
	 */
	private void parseParams(HashMap<TrackingKey, String> logParamsMap) {
		for(TrackingKey key: logParamsMap.keySet()) {
			// An issueId key resolves the issue on its own. The other id keys only read the
			// issueId value and are skipped unless that key is present in the map.
			if(key.equals(TrackingKey.issueId)) {
				if(logParamsMap.get(TrackingKey.issueId)!=null) {
					issueId = logParamsMap.get(TrackingKey.issueId);
					loadIssue(issueId);
				}
			}else if(key.equals(TrackingKey.newsitem)) {
				if(logParamsMap.get(TrackingKey.newsitem)!=null && logParamsMap.containsKey(TrackingKey.issueId)) {
					issueId = logParamsMap.get(TrackingKey.issueId);
					loadNewsItem(logParamsMap.get(TrackingKey.newsitem), issueId);
				}
			}else if(key.equals(TrackingKey.page)) {
				if(logParamsMap.get(TrackingKey.page)!=null && logParamsMap.containsKey(TrackingKey.issueId)) {
					issueId = logParamsMap.get(TrackingKey.issueId);
					// With the separator, the value names a first and a last page, as for a double
					// spread, and the first two parts are used as page ids.
					if(logParamsMap.get(TrackingKey.page).contains(ServiceConstants.separator)) {
						//multiple pagenumbers
						String firstLastPage[] = TextUtils.split(logParamsMap.get(TrackingKey.page), ServiceConstants.separator);
						loadPageRange(firstLastPage[0], firstLastPage[1], issueId);
					}else {	//single pagenumber
						loadPage(logParamsMap.get(TrackingKey.page), issueId);
						// This runs after loadPage in the same pass, so an explicit isdoublepage
						// value overrides the "false" that loadPage has just set.
						if(logParamsMap.containsKey(TrackingKey.isdoublepage)) {
							doublePage = logParamsMap.get(TrackingKey.isdoublepage);
						}
					}
				}
			}else if(key.equals(TrackingKey.pageAddon)) {
				if(logParamsMap.get(TrackingKey.pageAddon)!=null && logParamsMap.containsKey(TrackingKey.issueId)) {
					issueId = logParamsMap.get(TrackingKey.issueId);
					// The value holds the addon name before the separator and the page id after
					// it; a value without the separator sets nothing.
					if(logParamsMap.get(TrackingKey.pageAddon).contains(ServiceConstants.separator)) {
						String addonPage[] = TextUtils.split(logParamsMap.get(TrackingKey.pageAddon), ServiceConstants.separator);
						addon = addonPage[0];
						loadPage(addonPage[1], issueId);
					}
				}
			}else if(key.equals(TrackingKey.articleAddon)) {
				if(logParamsMap.get(TrackingKey.articleAddon)!=null && logParamsMap.containsKey(TrackingKey.issueId)) {
					issueId = logParamsMap.get(TrackingKey.issueId);
					// Same split as for pageAddon, with a news item id after the separator.
					if(logParamsMap.get(TrackingKey.articleAddon).contains(ServiceConstants.separator)) {
						String addonArticle[] = TextUtils.split(logParamsMap.get(TrackingKey.articleAddon), ServiceConstants.separator);
						addon = addonArticle[0];
						loadNewsItem(addonArticle[1], issueId);
					}
				}
			}else if(key.equals(TrackingKey.website)) {
				website = logParamsMap.get(TrackingKey.website);
			}else if(key.equals(TrackingKey.searchterm)) {
				searchTerm = logParamsMap.get(TrackingKey.searchterm);
			}else if(key.equals(TrackingKey.duration)) {
				// String.valueOf turns a null value into the text "null" rather than null.
				duration = String.valueOf(logParamsMap.get(TrackingKey.duration));
			}else if(key.equals(TrackingKey.widgetname)) {
				widgetName = logParamsMap.get(TrackingKey.widgetname);
			}else if(key.equals(TrackingKey.widgeturlaction)) {
				widgetUrlAction = logParamsMap.get(TrackingKey.widgeturlaction);
			}else if(key.equals(TrackingKey.ShelfChangeFilter)) {
				shelfChangeFilter = logParamsMap.get(TrackingKey.ShelfChangeFilter);
			}else if(key.equals(TrackingKey.PushPayload)) {
				pushPayload = logParamsMap.get(TrackingKey.PushPayload);
			}else if(key.equals(TrackingKey.RemoteLogPayload)) {
				remoteLogPayload = logParamsMap.get(TrackingKey.RemoteLogPayload);
			}
		}
	}


	/**
	 * Looks up the news item. If found, it fills section, ids, title and token count, then
	 * resolves the item's sub-issue so displayTitle carries that sub-issue's date and shortcut. If
	 * not found, only newsItemId is set, to the key. A non-empty page id on the item triggers
	 * loadPage last, which overwrites sectionTitle with the page chapter and may change issueId,
	 * issueDate and mutationShortcut after displayTitle has been built.
	 */
	private void loadNewsItem(String newsItemKey, String issueKey) {
		NewsItem item = repository.getIssueDatabase().getPlainNewsItemByIdSync(newsItemKey, issueKey);
		if (item != null) {
			sectionTitle = item.getSection().getTitle();
			newsItemId = item.getId();
			String title = item.getTitle();
			// Only the display title is cut to 80 characters: a 95-character title keeps its first
			// 80 there, while articleTitle below keeps the full text.
			if (title != null && title.length() > 80) {
				title = title.substring(0, 80);
			}
			articleTitle = item.getTitle();

			// The article file sits under the download dir at owning issue id, item directory and
			// text name; fileSize holds the countTokens result for that file as text.
			String articlePath = fileHelper.getIssuesDownloadDir()+File.separator+item.getOwningIssueId()+File.separator+item.getDirectory()+File.separator+item.getText();
			fileSize = Integer.toString(fileHelper.countTokens(articlePath));

			String subIssueId = item.getSection().getSubIssue().getId();
			loadSubIssue(issueKey, subIssueId);
			// The format is "title(issueDate,mutationShortcut,id)", with the sub-issue's date and
			// shortcut.
			displayTitle = title + "(" + issueDate  + "," + mutationShortcut + "," + newsItemId + ")" ;
		} else {
			newsItemId = newsItemKey;
		}

		// Log pageId if given
		if (item != null && !StringUtils.isNullOrEmpty(item.getPageId())) {
			loadPage(item.getPageId(), issueKey);
		}
	}

	/**
	 * Fills page id, chapter, number and label from the stored page and resets doublePage to
	 * "false". The label reads number(issueDate,mutationShortcut): page "5" gives "5(d,m)", with d
	 * and m taken from the page's sub-issue. An unknown page only sets pageId to the key.
	 */
	private void loadPage(String pageKey, String issueKey) {
		Page page = repository.getIssueDatabase().getPageWithoutChildrenSync(pageKey, issueKey);
		if (page != null) {
			pageId = page.getId();
			sectionTitle = page.getChapter();
			doublePage = "false";
			pageNumber = page.getNumber();

			String subIssueId = page.getSubIssue().getId();

			loadSubIssue(issueKey, subIssueId);
			pageLabel = page.getNumber() + "(" + issueDate + "," + mutationShortcut + ")";
		} else {
			pageId = pageKey;
		}
	}

	/**
	 * Resolves a two-page range. Differing chapters are joined, so "Sport" and "Kultur" give
	 * "Sport,Kultur", while equal chapters give one; the title is "" if either page or chapter is
	 * missing. doublePage and the joined pageId are set even when a page is unknown, but number
	 * and label need both pages.
	 */
	private void loadPageRange(String startPage, String endPage, String issueKey) {
		Page firstPage = repository.getIssueDatabase().getPageWithoutChildrenSync(startPage, issueKey);
		Page lastPage = repository.getIssueDatabase().getPageWithoutChildrenSync(endPage, issueKey);
		if (firstPage != null && firstPage.getChapter() != null && lastPage != null && lastPage.getChapter() != null) {
			if (!firstPage.getChapter().equals(lastPage.getChapter())) {
				sectionTitle = firstPage.getChapter() + "," + lastPage.getChapter();
			} else {
				sectionTitle = lastPage.getChapter();
			}
		} else {
			sectionTitle="";
		}
		doublePage = "true";
		pageId = startPage+";"+endPage;
		if (firstPage == null || lastPage == null) {
			return;
		}
		pageNumber = firstPage.getNumber() + "," + lastPage.getNumber();

		// Both halves of the label use the first page's sub-issue, e.g. pages 4 and 5 give
		// "4(d,m),5(d,m)".
		String subIssueId = firstPage.getSubIssue().getId();
		loadSubIssue(issueKey, subIssueId);
		pageLabel = firstPage.getNumber() + "(" + issueDate + "," + mutationShortcut + ")," + lastPage.getNumber() + "(" + issueDate  + "," + mutationShortcut + ")";
	}

	/**
	 * Replaces issueId with the sub-issue's id. Shortcut and date are only overwritten when
	 * present, so an earlier value stays otherwise, and an unknown sub-issue leaves every field as
	 * it was.
	 */
	private void loadSubIssue(String issueKey, String subIssueId) {
		SubIssue fsi = repository.getIssueDatabase().getPlainSubIssueByIdSync(subIssueId, issueKey);
		if (fsi != null) {
			issueId = fsi.getId();
			contentType = fsi.getContentType();
			if (fsi.getMutationShortcut() != null) {
				mutationShortcut = fsi.getMutationShortcut();
			}
			if (fsi.getIssueDate() != null) {
				issueDate = formatDate(fsi.getIssueDate());
			}
		}
	}
	/**
	 * Looks up the sub-issue whose id equals the issue key. Unlike loadSubIssue, a miss still
	 * records the key as issueId.
	 */
	private void loadIssue(String issueKey) {
		SubIssue fsi = repository.getIssueDatabase().getPlainSubIssueByIdSync(issueKey, issueKey);
		if (fsi != null) {
			issueId = fsi.getId();
			contentType = fsi.getContentType();
			if (fsi.getMutationShortcut() != null) {
				mutationShortcut = fsi.getMutationShortcut();
			}
			if (fsi.getIssueDate() != null) {
				issueDate = formatDate(fsi.getIssueDate());
			}
		} else {
			issueId = issueKey;
		}
	}


	private String formatDate(Date date) {
		return repository.getDateFormatter().formatIsoDate(date);
	}


	public TrackingEvent getSource() {
		return source;
	}
	public String getIssueId() {
		return issueId;
	}
	public String getIssueDate() {
		return issueDate;
	}

	public String getMutationShortcut() {
		return mutationShortcut;
	}

	public String getNewsItemId() {
		return newsItemId;
	}
	public String getDisplayTitle() {
		return displayTitle;
	}
	public String getSectionTitle() {
		return sectionTitle;
	}
	public String getPageLabel() {
		return pageLabel;
	}
	public String getPageNumber() {
		return pageNumber;
	}
	public String getDoublePage() {
		return doublePage;
	}
	public String getFileSize() {
		return fileSize;
	}
	public String getArticleTitle() {
		return articleTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public String getSearchTerm() {
		return searchTerm;
	}
	public String getAddon() {
		return addon;
	}
	public String getWebsite() {
		return website;
	}
	public String getShelfChangeFilter() {
		return shelfChangeFilter;
	}
	/**
	 * Returns the widget URL action set from the widgeturlaction key; getExtraData below returns
	 * the widget name.
	 */
	public String getExtra() {
		return widgetUrlAction;
	}
	public String getExtraData() {
		return widgetName;
	}
	public String getPushPayload() {
		return pushPayload;
	}
	public String getDuration() {
		return duration;
	}
	/**
	 * Needs setActivity first, since activityRef stays null until then, and StatisticsManager only
	 * sets it for events logged from an activity.
	 */
	public Activity getActivity() {return activityRef.get();}

	public void setActivity(Activity activity) {this.activityRef = new WeakReference<>(activity);}

	public String getRemoteLogPayload() {
		return remoteLogPayload;
	}
}
