/*
 * Describes one bookmarked news item, with its issue, page and chapter and counts of its add-ons,
 * as a model that Bookmark_Table writes to and reads from the Bookmark table. The persisted fields
 * have package access, so Bookmark_Table, in the same package, reads and assigns them directly
 * rather than through the accessors. Only newsItemId through addonVideoCount are table columns.
 * firstBookmarkInChapter and checkedForDeletion live in memory only and come back at their
 * defaults after a load.
 */
package at.apa.pdfwlclient.data.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Bookmark extends BaseModel {
   
   // primary key of the bookmark table
   String newsItemId;
   
   String newsItemName;
   
   String newsItemLead;
   
   String issueId;
   
   String issueTitle;
   
   /**
    * Kept as a String and stored in a TEXT column, as is pageNumber; SQLite compares such values
    * as text, so page "10" sorts before page "9".
    */
   String issueDate;
   
   String serverId;
   
   String pageId;
   
   String pageNumber;
   
   String pageThumbnailUrl;
   
   String chapterTitle;
   
   /**
    * The four add-on counts start at 0 for a new bookmark and map to INTEGER columns.
    */
   int addonCount = 0;
   
   int addonLinkCount = 0;
   
   int addonSlideshowCount = 0;
   
   int addonVideoCount = 0;
   
   /**
    * This field is not a table column, so it is false for every bookmark read from the database
    * until it is set again.
    */
   boolean firstBookmarkInChapter = false;
   
   /**
    * A Boolean object rather than a primitive, so it stays null until set, and unboxing the
    * getter's value before then throws. It is not stored in the table either.
    */
   private Boolean checkedForDeletion;
   
   public String getNewsItemId() {
      return newsItemId;
   }
   
   public void setNewsItemId(String newsItemId) {
      this.newsItemId = newsItemId;
   }
   
   public String getIssueId() {
      return issueId;
   }
   
   public void setIssueId(String issueId) {
      this.issueId = issueId;
   }
   
   public String getServerId() {
      return serverId;
   }
   
   public void setServerId(String serverId) {
      this.serverId = serverId;
   }
   
   public String getIssueTitle() {
      return issueTitle;
   }
   
   public void setIssueTitle(String issueTitle) {
      this.issueTitle = issueTitle;
   }
   
   public String getIssueDate() {
      return issueDate;
   }
   
   public void setIssueDate(String issueDate) {
      this.issueDate = issueDate;
   }
   
   public String getChapterTitle() {
      return chapterTitle;
   }
   
   public void setChapterTitle(String chapterTitle) {
      this.chapterTitle = chapterTitle;
   }
   
   public String getNewsItemName() {
      return newsItemName;
   }
   
   public void setNewsItemName(String newsItemName) {
      this.newsItemName = newsItemName;
   }
   
   public String getNewsItemLead() {
      return newsItemLead;
   }
   
   public void setNewsItemLead(String newsItemLead) {
      this.newsItemLead = newsItemLead;
   }
   
   public String getPageId() {
      return pageId;
   }
   
   public void setPageId(String pageId) {
      this.pageId = pageId;
   }

   public String getPageNumber() {
      return pageNumber;
   }
   
   public void setPageNumber(String pageNumber) {
      this.pageNumber = pageNumber;
   }
   
   public String getPageThumbnailUrl() {
      return pageThumbnailUrl;
   }
   
   public void setPageThumbnailUrl(String pageThumbnailUrl) {
      this.pageThumbnailUrl = pageThumbnailUrl;
   }
   
   public int getAddonCount() {
      return addonCount;
   }
   
   public void setAddonCount(int addonCount) {
      this.addonCount = addonCount;
   }
   
   public int getAddonLinkCount() {
      return addonLinkCount;
   }
   
   public void setAddonLinkCount(int addonLinkCount) {
      this.addonLinkCount = addonLinkCount;
   }
   
   public int getAddonSlideshowCount() {
      return addonSlideshowCount;
   }
   
   public void setAddonSlideshowCount(int addonSlideshowCount) {
      this.addonSlideshowCount = addonSlideshowCount;
   }
   
   public int getAddonVideoCount() {
      return addonVideoCount;
   }
   
   public void setAddonVideoCount(int addonVideoCount) {
      this.addonVideoCount = addonVideoCount;
   }
   
   public boolean isFirstBookmarkInChapter() {
      return firstBookmarkInChapter;
   }
   
   public void setFirstBookmarkInChapter(boolean firstBookmarkInChapter) {
      this.firstBookmarkInChapter = firstBookmarkInChapter;
   }
   
   public Boolean getCheckedForDeletion() {
      return checkedForDeletion;
   }
   
   public void setCheckedForDeletion(Boolean checkedForDeletion) {
      this.checkedForDeletion = checkedForDeletion;
   }
   
   @Override
   public String toString() {
      // Includes the two fields that Bookmark_Table does not persist, so a loaded bookmark shows
      // them at their defaults.
      return "Bookmark{" + "newsItemId='" + newsItemId + '\'' + ", issueId='" + issueId + '\''
            + ", serverId='" + serverId + '\'' + ", issueTitle='" + issueTitle + '\'' + ", issueDate='" + issueDate
            + '\'' + ", chapterTitle='" + chapterTitle + '\'' + ", newsItemName='" + newsItemName + '\''
            + ", newsItemLead='" + newsItemLead + '\'' + ", pageId='" + pageId + '\'' + ", pageNumber='" + pageNumber
            + '\'' + ", pageThumbnailUrl='" + pageThumbnailUrl + '\'' + ", addonCount=" + addonCount
            + ", addonLinkCount=" + addonLinkCount + ", addonSlideshowCount=" + addonSlideshowCount + ", addonVideoCount="
            + addonVideoCount + ", firstBookmarkInChapter=" + firstBookmarkInChapter + ", checkedForDeletion="
            + checkedForDeletion + '}';
   }
}
