package at.apa.pdfwlclient.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
/**
 * Maps Bookmark fields to columns of the `Bookmark` table. The column order in
 * ALL_COLUMN_PROPERTIES, the insert, update and creation queries, and the bind indexes must all
 * match: newsItemId first, addonVideoCount fifteenth.
 */
public final class Bookmark_Table extends ModelAdapter<Bookmark> {
   
   public static final Property<String> newsItemId = new Property<String>(Bookmark.class, "newsItemId");
   public static final Property<String> newsItemName = new Property<String>(Bookmark.class, "newsItemName");
   public static final Property<String> newsItemLead = new Property<String>(Bookmark.class, "newsItemLead");
   public static final Property<String> issueId = new Property<String>(Bookmark.class, "issueId");
   public static final Property<String> issueTitle = new Property<String>(Bookmark.class, "issueTitle");
   public static final Property<String> issueDate = new Property<String>(Bookmark.class, "issueDate");
   public static final Property<String> serverId = new Property<String>(Bookmark.class, "serverId");
   public static final Property<String> pageId = new Property<String>(Bookmark.class, "pageId");
   public static final Property<String> pageNumber = new Property<String>(Bookmark.class, "pageNumber");
   public static final Property<String> pageThumbnailUrl = new Property<String>(Bookmark.class, "pageThumbnailUrl");
   public static final Property<String> chapterTitle = new Property<String>(Bookmark.class, "chapterTitle");
   public static final Property<Integer> addonCount = new Property<Integer>(Bookmark.class, "addonCount");
   public static final Property<Integer> addonLinkCount = new Property<Integer>(Bookmark.class, "addonLinkCount");
   public static final Property<Integer> addonSlideshowCount = new Property<Integer>(Bookmark.class, "addonSlideshowCount");
   public static final Property<Integer> addonVideoCount = new Property<Integer>(Bookmark.class, "addonVideoCount");
   
   /**
    * Holds the 15 stored columns only. firstBookmarkInChapter and checkedForDeletion have no
    * entry.
    */
   public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { newsItemId, newsItemName, newsItemLead, issueId,
         issueTitle, issueDate, serverId, pageId, pageNumber, pageThumbnailUrl, chapterTitle, addonCount,
         addonLinkCount, addonSlideshowCount, addonVideoCount };
   
   public Bookmark_Table(DatabaseDefinition databaseDefinition) {
      super(databaseDefinition);
   }
   
   @Override
   public final Class<Bookmark> getModelClass() {
      return Bookmark.class;
   }
   
   @Override
   public final Bookmark newInstance() {
      return new Bookmark();
   }
   
   @Override
   public final Property getProperty(String columnName) {
      // The cases below match backtick-quoted names. An unknown name throws instead of returning
      // null.
      columnName = QueryBuilder.c(columnName);
      switch (columnName) {
         case "`newsItemId`": {
            return newsItemId;
         }
         case "`newsItemName`": {
            return newsItemName;
         }
         case "`newsItemLead`": {
            return newsItemLead;
         }
         case "`issueId`": {
            return issueId;
         }
         case "`issueTitle`": {
            return issueTitle;
         }
         case "`issueDate`": {
            return issueDate;
         }
         case "`serverId`": {
            return serverId;
         }
         case "`pageId`": {
            return pageId;
         }
         case "`pageNumber`": {
            return pageNumber;
         }
         case "`pageThumbnailUrl`": {
            return pageThumbnailUrl;
         }
         case "`chapterTitle`": {
            return chapterTitle;
         }
         case "`addonCount`": {
            return addonCount;
         }
         case "`addonLinkCount`": {
            return addonLinkCount;
         }
         case "`addonSlideshowCount`": {
            return addonSlideshowCount;
         }
         case "`addonVideoCount`": {
            return addonVideoCount;
         }
         default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
   }
   
   @Override
   public final IProperty[] getAllColumnProperties() {
      return ALL_COLUMN_PROPERTIES;
   }
   
   /**
    * The keys are backtick-quoted to match the quoted column names in the queries.
    */
   @Override
   public final void bindToInsertValues(ContentValues contentValues, Bookmark model) {
      contentValues.put("`newsItemId`", model.newsItemId);
      contentValues.put("`newsItemName`", model.newsItemName);
      contentValues.put("`newsItemLead`", model.newsItemLead);
      contentValues.put("`issueId`", model.issueId);
      contentValues.put("`issueTitle`", model.issueTitle);
      contentValues.put("`issueDate`", model.issueDate);
      contentValues.put("`serverId`", model.serverId);
      contentValues.put("`pageId`", model.pageId);
      contentValues.put("`pageNumber`", model.pageNumber);
      contentValues.put("`pageThumbnailUrl`", model.pageThumbnailUrl);
      contentValues.put("`chapterTitle`", model.chapterTitle);
      contentValues.put("`addonCount`", model.addonCount);
      contentValues.put("`addonLinkCount`", model.addonLinkCount);
      contentValues.put("`addonSlideshowCount`", model.addonSlideshowCount);
      contentValues.put("`addonVideoCount`", model.addonVideoCount);
   }
   
   /**
    * Positions are 1-based and shifted by start. With start 0, newsItemId binds to 1 and
    * addonVideoCount to 15; with start 15, they bind to 16 and 30.
    */
   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, Bookmark model, int start) {
      statement.b(1 + start, model.newsItemId);
      statement.b(2 + start, model.newsItemName);
      statement.b(3 + start, model.newsItemLead);
      statement.b(4 + start, model.issueId);
      statement.b(5 + start, model.issueTitle);
      statement.b(6 + start, model.issueDate);
      statement.b(7 + start, model.serverId);
      statement.b(8 + start, model.pageId);
      statement.b(9 + start, model.pageNumber);
      statement.b(10 + start, model.pageThumbnailUrl);
      statement.b(11 + start, model.chapterTitle);
      statement.a(12 + start, model.addonCount);
      statement.a(13 + start, model.addonLinkCount);
      statement.a(14 + start, model.addonSlideshowCount);
      statement.a(15 + start, model.addonVideoCount);
   }
   
   /**
    * Binds the 15 SET values, then the key again at 16 for the WHERE clause. Both take the model's
    * current newsItemId, so an update finds the row by the id it already has and cannot change a
    * row's key.
    */
   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, Bookmark model) {
      statement.b(1, model.newsItemId);
      statement.b(2, model.newsItemName);
      statement.b(3, model.newsItemLead);
      statement.b(4, model.issueId);
      statement.b(5, model.issueTitle);
      statement.b(6, model.issueDate);
      statement.b(7, model.serverId);
      statement.b(8, model.pageId);
      statement.b(9, model.pageNumber);
      statement.b(10, model.pageThumbnailUrl);
      statement.b(11, model.chapterTitle);
      statement.a(12, model.addonCount);
      statement.a(13, model.addonLinkCount);
      statement.a(14, model.addonSlideshowCount);
      statement.a(15, model.addonVideoCount);
      statement.b(16, model.newsItemId);
   }
   
   /**
    * The single placeholder is the key in getDeleteStatementQuery.
    */
   @Override
   public final void bindToDeleteStatement(DatabaseStatement statement, Bookmark model) {
      statement.b(1, model.newsItemId);
   }
   
   /**
    * Reads by plain column name. The string columns use a and the integer columns use b, matching
    * the a/b split in the bind methods.
    */
   @Override
   public final void loadFromCursor(FlowCursor cursor, Bookmark model) {
      model.newsItemId = cursor.a("newsItemId");
      model.newsItemName = cursor.a("newsItemName");
      model.newsItemLead = cursor.a("newsItemLead");
      model.issueId = cursor.a("issueId");
      model.issueTitle = cursor.a("issueTitle");
      model.issueDate = cursor.a("issueDate");
      model.serverId = cursor.a("serverId");
      model.pageId = cursor.a("pageId");
      model.pageNumber = cursor.a("pageNumber");
      model.pageThumbnailUrl = cursor.a("pageThumbnailUrl");
      model.chapterTitle = cursor.a("chapterTitle");
      model.addonCount = cursor.b("addonCount");
      model.addonLinkCount = cursor.b("addonLinkCount");
      model.addonSlideshowCount = cursor.b("addonSlideshowCount");
      model.addonVideoCount = cursor.b("addonVideoCount");
   }
   
   /**
    * Checks the newsItemId key only, not the other columns.
    */
   @Override
   public final boolean exists(Bookmark model, DatabaseWrapper wrapper) {
      return SQLite.b().a(Bookmark.class).a(new SQLOperator[] { getPrimaryConditionClause(model) }).c(wrapper);
   }
   
   @Override
   public final OperatorGroup getPrimaryConditionClause(Bookmark model) {
      OperatorGroup clause = OperatorGroup.i();
      clause.b(newsItemId.b(model.newsItemId));
      return clause;
   }
   
   @Override
   public final String getCompiledStatementQuery() {
      final String query = "INSERT INTO `Bookmark`(`newsItemId`,`newsItemName`,`newsItemLead`,`issueId`,`issueTitle`,`issueDate`,`serverId`,`pageId`,`pageNumber`,`pageThumbnailUrl`,`chapterTitle`,`addonCount`,`addonLinkCount`,`addonSlideshowCount`,`addonVideoCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      return query;
   }
   
   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS makes this safe to rerun. It does not change a table that already exists, so
      // edits to its columns do not reach installed databases through this query.
      final String query = "CREATE TABLE IF NOT EXISTS `Bookmark`(`newsItemId` TEXT, `newsItemName` TEXT, `newsItemLead` TEXT, `issueId` TEXT, `issueTitle` TEXT, `issueDate` TEXT, `serverId` TEXT, `pageId` TEXT, `pageNumber` TEXT, `pageThumbnailUrl` TEXT, `chapterTitle` TEXT, `addonCount` INTEGER, `addonLinkCount` INTEGER, `addonSlideshowCount` INTEGER, `addonVideoCount` INTEGER, PRIMARY KEY(`newsItemId`))";
      return query;
   }
   
   @Override
   public final String getDeleteStatementQuery() {
      final String query = "DELETE FROM `Bookmark` WHERE `newsItemId`=?";
      return query;
   }
   
   @Override
   public final String getTableName() {
      return "`Bookmark`";
   }
   
   @Override
   public final String getUpdateStatementQuery() {
      final String query = "UPDATE `Bookmark` SET `newsItemId`=?,`newsItemName`=?,`newsItemLead`=?,`issueId`=?,`issueTitle`=?,`issueDate`=?,`serverId`=?,`pageId`=?,`pageNumber`=?,`pageThumbnailUrl`=?,`chapterTitle`=?,`addonCount`=?,`addonLinkCount`=?,`addonSlideshowCount`=?,`addonVideoCount`=? WHERE `newsItemId`=?";
      return query;
   }
}
