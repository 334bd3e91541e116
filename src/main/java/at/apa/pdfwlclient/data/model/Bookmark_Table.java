/*
 * Maps Bookmark objects to the SQLite table Bookmark for the DBFlow library, acting as its
 * ModelAdapter. The Property constants name each column for building queries. The same fifteen
 * columns appear in the same order in ALL_COLUMN_PROPERTIES, in the insert and update SQL, in the
 * bind methods and in loadFromCursor, and the placeholder positions depend on that order.
 * newsItemId is the primary key and forms the WHERE clause of the update, the delete and the
 * exists check. The Bookmark fields firstBookmarkInChapter and checkedForDeletion have no column
 * here, so they are never written or read.
 */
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
public final class Bookmark_Table extends ModelAdapter<Bookmark> {
   
   /**
    * Each Property ties a column name to Bookmark and its value type; query conditions are built
    * from these, as getPrimaryConditionClause does with newsItemId.eq.
    */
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
    * The order of this array matches the column order of getCompiledStatementQuery and of the bind
    * methods, so a new column has to be added at the same position in each of these places.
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
      // Gives a Bookmark with its field defaults, which loadFromCursor then overwrites from a row.
      return new Bookmark();
   }
   
   @Override
   public final Property getProperty(String columnName) {
      // Names are quoted with backticks before matching, so "issueId" and "`issueId`" both reach
      // the issueId case. Any other name, including a Bookmark field that has no column, throws
      // IllegalArgumentException.
      columnName = QueryBuilder.quoteIfNeeded(columnName);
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
   
   @Override
   public final void bindToInsertValues(ContentValues contentValues, Bookmark model) {
      // The keys carry the same backtick quoting as the SQL; the counts are put as Integer values,
      // and a null String field is put as null.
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
   
   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, Bookmark model, int start) {
      // start shifts every position: with start 0 the values fill placeholders 1 to 15 of
      // getCompiledStatementQuery, and with start 1 they fill 2 to 16. String values may be null,
      // and the int counts are bound as longs.
      statement.bindStringOrNull(1 + start, model.newsItemId);
      statement.bindStringOrNull(2 + start, model.newsItemName);
      statement.bindStringOrNull(3 + start, model.newsItemLead);
      statement.bindStringOrNull(4 + start, model.issueId);
      statement.bindStringOrNull(5 + start, model.issueTitle);
      statement.bindStringOrNull(6 + start, model.issueDate);
      statement.bindStringOrNull(7 + start, model.serverId);
      statement.bindStringOrNull(8 + start, model.pageId);
      statement.bindStringOrNull(9 + start, model.pageNumber);
      statement.bindStringOrNull(10 + start, model.pageThumbnailUrl);
      statement.bindStringOrNull(11 + start, model.chapterTitle);
      statement.bindLong(12 + start, model.addonCount);
      statement.bindLong(13 + start, model.addonLinkCount);
      statement.bindLong(14 + start, model.addonSlideshowCount);
      statement.bindLong(15 + start, model.addonVideoCount);
   }
   
   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, Bookmark model) {
      // Positions 1 to 15 fill the SET list of getUpdateStatementQuery, and position 16 fills its
      // WHERE clause. Both take model.newsItemId, so an update targets the row holding the
      // bookmark's current key and writes that key back unchanged. Giving a bookmark a new key
      // therefore does not move its old row.
      statement.bindStringOrNull(1, model.newsItemId);
      statement.bindStringOrNull(2, model.newsItemName);
      statement.bindStringOrNull(3, model.newsItemLead);
      statement.bindStringOrNull(4, model.issueId);
      statement.bindStringOrNull(5, model.issueTitle);
      statement.bindStringOrNull(6, model.issueDate);
      statement.bindStringOrNull(7, model.serverId);
      statement.bindStringOrNull(8, model.pageId);
      statement.bindStringOrNull(9, model.pageNumber);
      statement.bindStringOrNull(10, model.pageThumbnailUrl);
      statement.bindStringOrNull(11, model.chapterTitle);
      statement.bindLong(12, model.addonCount);
      statement.bindLong(13, model.addonLinkCount);
      statement.bindLong(14, model.addonSlideshowCount);
      statement.bindLong(15, model.addonVideoCount);
      statement.bindStringOrNull(16, model.newsItemId);
   }
   
   @Override
   public final void bindToDeleteStatement(DatabaseStatement statement, Bookmark model) {
      // Binds the only placeholder of getDeleteStatementQuery, so a delete removes the row whose
      // newsItemId equals the model's.
      statement.bindStringOrNull(1, model.newsItemId);
   }
   
   @Override
   public final void loadFromCursor(FlowCursor cursor, Bookmark model) {
      // Columns are read by name rather than by position, and each OrDefault read falls back to a
      // default value when the column is absent or null instead of throwing.
      model.newsItemId = cursor.getStringOrDefault("newsItemId");
      model.newsItemName = cursor.getStringOrDefault("newsItemName");
      model.newsItemLead = cursor.getStringOrDefault("newsItemLead");
      model.issueId = cursor.getStringOrDefault("issueId");
      model.issueTitle = cursor.getStringOrDefault("issueTitle");
      model.issueDate = cursor.getStringOrDefault("issueDate");
      model.serverId = cursor.getStringOrDefault("serverId");
      model.pageId = cursor.getStringOrDefault("pageId");
      model.pageNumber = cursor.getStringOrDefault("pageNumber");
      model.pageThumbnailUrl = cursor.getStringOrDefault("pageThumbnailUrl");
      model.chapterTitle = cursor.getStringOrDefault("chapterTitle");
      model.addonCount = cursor.getIntOrDefault("addonCount");
      model.addonLinkCount = cursor.getIntOrDefault("addonLinkCount");
      model.addonSlideshowCount = cursor.getIntOrDefault("addonSlideshowCount");
      model.addonVideoCount = cursor.getIntOrDefault("addonVideoCount");
   }
   
   @Override
   public final boolean exists(Bookmark model, DatabaseWrapper wrapper) {
      // Runs a count query limited to the primary-key clause and reports whether any row matched,
      // that is, whether a row with this newsItemId is stored.
      return SQLite.selectCountOf().from(Bookmark.class).where(new SQLOperator[] { getPrimaryConditionClause(model) }).hasData(wrapper);
   }
   
   @Override
   public final OperatorGroup getPrimaryConditionClause(Bookmark model) {
      // Only newsItemId goes into the clause, matching the single-column PRIMARY KEY in
      // getCreationQuery.
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(newsItemId.eq(model.newsItemId));
      return clause;
   }
   
   @Override
   public final String getCompiledStatementQuery() {
      // Fifteen placeholders in column order, filled by bindToInsertStatement.
      final String query = "INSERT INTO `Bookmark`(`newsItemId`,`newsItemName`,`newsItemLead`,`issueId`,`issueTitle`,`issueDate`,`serverId`,`pageId`,`pageNumber`,`pageThumbnailUrl`,`chapterTitle`,`addonCount`,`addonLinkCount`,`addonSlideshowCount`,`addonVideoCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      return query;
   }
   
   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS leaves an existing table untouched, so such a table keeps its old columns.
      // Because newsItemId is the PRIMARY KEY, a second bookmark with the same id conflicts with
      // the stored row.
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
      // The name comes back already quoted with backticks, as in the SQL strings.
      return "`Bookmark`";
   }
   
   @Override
   public final String getUpdateStatementQuery() {
      // Sixteen placeholders, fifteen SET values and the key in WHERE, filled by
      // bindToUpdateStatement.
      final String query = "UPDATE `Bookmark` SET `newsItemId`=?,`newsItemName`=?,`newsItemLead`=?,`issueId`=?,`issueTitle`=?,`issueDate`=?,`serverId`=?,`pageId`=?,`pageNumber`=?,`pageThumbnailUrl`=?,`chapterTitle`=?,`addonCount`=?,`addonLinkCount`=?,`addonSlideshowCount`=?,`addonVideoCount`=? WHERE `newsItemId`=?";
      return query;
   }
}
