/*
 * Maps NewsItem objects to and from the twenty-column NewsItem table for DBFlow. Insert and update
 * take their values by position, in the column order of ALL_COLUMN_PROPERTIES. loadFromCursor
 * reads them back by name: it turns the two boolean columns back from 0 and 1 and rebuilds the
 * section with a second query on the Section table. Only the section's two key columns are stored.
 * Every save, insert, update and delete acts on the news item row first and then repeats the same
 * operation on each add-on from getDbAddOnList. The value returned reflects only the news item
 * row.
 */
package at.apa.pdfwlclient.data.model.issue;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Reads and writes NewsItem rows in the `NewsItem` table. A news item appears once per owner
 * (its page, or its section for the copy parsed from section XML), so the key is
 * (id, owningIssueId, ownerId). Its add-ons are written and deleted along with it.
 */
public final class NewsItem_Table extends ModelAdapter<NewsItem> {

  public static final Property<String> id = new Property<String>(NewsItem.class, "id");

  public static final Property<String> owningIssueId = new Property<String>(NewsItem.class, "owningIssueId");

  /**
   * Needed in every key lookup, because a query on id and owningIssueId alone can match several
   * rows, one per owner.
   */
  public static final Property<String> ownerId = new Property<String>(NewsItem.class, "ownerId");

  public static final Property<String> toolbartag = new Property<String>(NewsItem.class, "toolbartag");

  public static final Property<String> customKey = new Property<String>(NewsItem.class, "customKey");

  public static final Property<String> html = new Property<String>(NewsItem.class, "html");

  public static final Property<String> mail = new Property<String>(NewsItem.class, "mail");

  public static final Property<String> text = new Property<String>(NewsItem.class, "text");

  public static final Property<String> title = new Property<String>(NewsItem.class, "title");

  public static final Property<String> sharinglink = new Property<String>(NewsItem.class, "sharinglink");

  public static final Property<String> pageId = new Property<String>(NewsItem.class, "pageId");

  public static final Property<String> pageNumber = new Property<String>(NewsItem.class, "pageNumber");

  public static final Property<String> lead = new Property<String>(NewsItem.class, "lead");

  /**
   * Stored as INTEGER, as are the two boolean columns below, which hold 0 or 1.
   */
  public static final Property<Integer> level = new Property<Integer>(NewsItem.class, "level");

  public static final Property<Boolean> parsedFromSectionXml = new Property<Boolean>(NewsItem.class, "parsedFromSectionXml");

  public static final Property<Integer> positionInSection = new Property<Integer>(NewsItem.class, "positionInSection");

  public static final Property<String> directory = new Property<String>(NewsItem.class, "directory");

  public static final Property<Boolean> isBookmarked = new Property<Boolean>(NewsItem.class, "isBookmarked");

  /**
   * These two columns hold the key of model.section; the table has no other trace of the section.
   */
  public static final Property<String> section_id = new Property<String>(NewsItem.class, "section_id");

  public static final Property<String> section_owningIssueId = new Property<String>(NewsItem.class, "section_owningIssueId");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, ownerId, toolbartag, customKey, html, mail, text, title, sharinglink, pageId, pageNumber, lead, level, parsedFromSectionXml, positionInSection, directory, isBookmarked, section_id, section_owningIssueId};

  public NewsItem_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<NewsItem> getModelClass() {
    return NewsItem.class;
  }

  @Override
  public final NewsItem newInstance() {
    return new NewsItem();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to a bare name, so "lead" and "`lead`" both return the lead
    // property; any name not listed throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`ownerId`":
        return ownerId;
      case "`toolbartag`":
        return toolbartag;
      case "`customKey`":
        return customKey;
      case "`html`":
        return html;
      case "`mail`":
        return mail;
      case "`text`":
        return text;
      case "`title`":
        return title;
      case "`sharinglink`":
        return sharinglink;
      case "`pageId`":
        return pageId;
      case "`pageNumber`":
        return pageNumber;
      case "`lead`":
        return lead;
      case "`level`":
        return level;
      case "`parsedFromSectionXml`":
        return parsedFromSectionXml;
      case "`positionInSection`":
        return positionInSection;
      case "`directory`":
        return directory;
      case "`isBookmarked`":
        return isBookmarked;
      case "`section_id`":
        return section_id;
      case "`section_owningIssueId`":
        return section_owningIssueId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, NewsItem model) {
    values.put("`id`", model.id);
    values.put("`owningIssueId`", model.owningIssueId);
    values.put("`ownerId`", model.ownerId);
    values.put("`toolbartag`", model.toolbartag);
    values.put("`customKey`", model.customKey);
    values.put("`html`", model.html);
    values.put("`mail`", model.mail);
    values.put("`text`", model.text);
    values.put("`title`", model.title);
    values.put("`sharinglink`", model.sharinglink);
    values.put("`pageId`", model.pageId);
    values.put("`pageNumber`", model.pageNumber);
    values.put("`lead`", model.lead);
    values.put("`level`", model.level);
    // Booleans are stored as 1 or 0 to fit the INTEGER column type.
    values.put("`parsedFromSectionXml`", model.parsedFromSectionXml ? 1 : 0);
    values.put("`positionInSection`", model.positionInSection);
    values.put("`directory`", model.directory);
    values.put("`isBookmarked`", model.isBookmarked ? 1 : 0);
    // A null section stores NULL in both section key columns, and loadFromCursor then sets the
    // section back to null.
    values.put("`section_id`", model.section != null ? model.section.id : null);
    values.put("`section_owningIssueId`", model.section != null ? model.section.owningIssueId : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, NewsItem model, int start) {
    // Placeholder numbers follow ALL_COLUMN_PROPERTIES: with start 0, id binds to 1, level to 14
    // and section_owningIssueId to 20.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.owningIssueId);
    statement.bindStringOrNull(3 + start, model.ownerId);
    statement.bindStringOrNull(4 + start, model.toolbartag);
    statement.bindStringOrNull(5 + start, model.customKey);
    statement.bindStringOrNull(6 + start, model.html);
    statement.bindStringOrNull(7 + start, model.mail);
    statement.bindStringOrNull(8 + start, model.text);
    statement.bindStringOrNull(9 + start, model.title);
    statement.bindStringOrNull(10 + start, model.sharinglink);
    statement.bindStringOrNull(11 + start, model.pageId);
    statement.bindStringOrNull(12 + start, model.pageNumber);
    statement.bindStringOrNull(13 + start, model.lead);
    statement.bindLong(14 + start, model.level);
    statement.bindLong(15 + start, model.parsedFromSectionXml ? 1L : 0L);
    statement.bindLong(16 + start, model.positionInSection);
    statement.bindStringOrNull(17 + start, model.directory);
    statement.bindLong(18 + start, model.isBookmarked ? 1L : 0L);
    statement.bindStringOrNull(19 + start, model.section != null ? model.section.id : null);
    statement.bindStringOrNull(20 + start, model.section != null ? model.section.owningIssueId : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, NewsItem model) {
    // Placeholders 1 to 20 fill the SET list in column order, and 21 to 23 the WHERE key from the
    // same model, so the row is found by the model's current id, owningIssueId and ownerId.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.ownerId);
    statement.bindStringOrNull(4, model.toolbartag);
    statement.bindStringOrNull(5, model.customKey);
    statement.bindStringOrNull(6, model.html);
    statement.bindStringOrNull(7, model.mail);
    statement.bindStringOrNull(8, model.text);
    statement.bindStringOrNull(9, model.title);
    statement.bindStringOrNull(10, model.sharinglink);
    statement.bindStringOrNull(11, model.pageId);
    statement.bindStringOrNull(12, model.pageNumber);
    statement.bindStringOrNull(13, model.lead);
    statement.bindLong(14, model.level);
    statement.bindLong(15, model.parsedFromSectionXml ? 1L : 0L);
    statement.bindLong(16, model.positionInSection);
    statement.bindStringOrNull(17, model.directory);
    statement.bindLong(18, model.isBookmarked ? 1L : 0L);
    statement.bindStringOrNull(19, model.section != null ? model.section.id : null);
    statement.bindStringOrNull(20, model.section != null ? model.section.owningIssueId : null);
    statement.bindStringOrNull(21, model.id);
    statement.bindStringOrNull(22, model.owningIssueId);
    statement.bindStringOrNull(23, model.ownerId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, NewsItem model) {
    // Binds the three key placeholders in the order of the WHERE clause in
    // getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.ownerId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, NewsItem model) {
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.ownerId = cursor.getStringOrDefault("ownerId");
    model.toolbartag = cursor.getStringOrDefault("toolbartag");
    model.customKey = cursor.getStringOrDefault("customKey");
    model.html = cursor.getStringOrDefault("html");
    model.mail = cursor.getStringOrDefault("mail");
    model.text = cursor.getStringOrDefault("text");
    model.title = cursor.getStringOrDefault("title");
    model.sharinglink = cursor.getStringOrDefault("sharinglink");
    model.pageId = cursor.getStringOrDefault("pageId");
    model.pageNumber = cursor.getStringOrDefault("pageNumber");
    model.lead = cursor.getStringOrDefault("lead");
    model.level = cursor.getIntOrDefault("level");
    // A boolean is read only when its column exists and is not NULL; either missing case gives
    // false.
    int index_parsedFromSectionXml = cursor.getColumnIndex("parsedFromSectionXml");
    if (index_parsedFromSectionXml != -1 && !cursor.isNull(index_parsedFromSectionXml)) {
      model.parsedFromSectionXml = cursor.getBoolean(index_parsedFromSectionXml);
    } else {
      model.parsedFromSectionXml = false;
    }
    model.positionInSection = cursor.getIntOrDefault("positionInSection");
    model.directory = cursor.getStringOrDefault("directory");
    int index_isBookmarked = cursor.getColumnIndex("isBookmarked");
    if (index_isBookmarked != -1 && !cursor.isNull(index_isBookmarked)) {
      model.isBookmarked = cursor.getBoolean(index_isBookmarked);
    } else {
      model.isBookmarked = false;
    }
    // Both section key columns must be present and non-NULL to look the section up; if either is
    // missing, the section is null.
    int index_section_id = cursor.getColumnIndex("section_id");
    int index_section_owningIssueId = cursor.getColumnIndex("section_owningIssueId");
    // The section row is read in full, so its title and sub issue keys are at hand.
    if (index_section_id != -1 && !cursor.isNull(index_section_id) && index_section_owningIssueId != -1 && !cursor.isNull(index_section_owningIssueId)) {
      // Runs one extra query for each news item loaded with a section key; querySingle gives null
      // when no Section row has that key, so section can be null even when both key columns are
      // set.
      model.section = SQLite.select().from(Section.class)
          .where(Section_Table.id.eq(cursor.getString(index_section_id)),
              Section_Table.owningIssueId.eq(cursor.getString(index_section_owningIssueId)))
          .querySingle();
    } else {
      model.section = null;
    }
  }

  @Override
  public final boolean exists(NewsItem model, DatabaseWrapper wrapper) {
    // Counts rows matching all three key parts, so the same item under another owner does not
    // count.
    return SQLite.selectCountOf().from(NewsItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(NewsItem model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(owningIssueId.eq(model.owningIssueId));
    // Without ownerId, the copies of one item held by different owners would all match.
    clause.and(ownerId.eq(model.ownerId));
    return clause;
  }

  @Override
  public final boolean delete(NewsItem model) {
    // The news item row is deleted before its add-ons; the booleans returned by the add-on deletes
    // are ignored, so only the news item's own result is returned.
    boolean deleted = super.delete(model);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.delete();
      }
    }
    return deleted;
  }

  @Override
  public final boolean delete(NewsItem model, DatabaseWrapper wrapper) {
    // Same order as delete(model), but every add-on delete uses the given wrapper too, so all of
    // them run on the same database connection as the news item.
    boolean deleted = super.delete(model, wrapper);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.delete(wrapper);
      }
    }
    return deleted;
  }

  @Override
  public final boolean save(NewsItem model) {
    // Saves the news item first, then each add-on; with a null add-on list only the news item is
    // saved.
    boolean saved = super.save(model);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.save();
      }
    }
    return saved;
  }

  @Override
  public final boolean save(NewsItem model, DatabaseWrapper wrapper) {
    // The add-ons are saved through the same wrapper as the news item, and only the news item's
    // result is returned.
    boolean saved = super.save(model, wrapper);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.save(wrapper);
      }
    }
    return saved;
  }

  @Override
  public final long insert(NewsItem model) {
    // Returns only the news item's insert result; the value each add-on insert returns is
    // discarded.
    long inserted = super.insert(model);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.insert();
      }
    }
    return inserted;
  }

  @Override
  public final long insert(NewsItem model, DatabaseWrapper wrapper) {
    // Inserts each add-on through the same wrapper, after the news item.
    long inserted = super.insert(model, wrapper);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.insert(wrapper);
      }
    }
    return inserted;
  }

  @Override
  public final boolean update(NewsItem model) {
    // The add-ons are updated after the news item, and their results are not part of the returned
    // value.
    boolean updated = super.update(model);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.update();
      }
    }
    return updated;
  }

  @Override
  public final boolean update(NewsItem model, DatabaseWrapper wrapper) {
    // Each add-on is updated through the given wrapper, after the news item.
    boolean updated = super.update(model, wrapper);
    if (model.getDbAddOnList() != null) {
      for (AddOn item : model.getDbAddOnList()) {
        item.update(wrapper);
      }
    }
    return updated;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twenty placeholders, in the order that bindToInsertStatement fills them.
    return "INSERT INTO `NewsItem`(`id`,`owningIssueId`,`ownerId`,`toolbartag`,`customKey`,`html`,`mail`,`text`,`title`,`sharinglink`,`pageId`,`pageNumber`,`lead`,`level`,`parsedFromSectionXml`,`positionInSection`,`directory`,`isBookmarked`,`section_id`,`section_owningIssueId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The three-part primary key lets one news item be stored under several owners; section_id and
    // section_owningIssueId hold the section's key, and no foreign key constraint is declared for
    // them.
    return "CREATE TABLE IF NOT EXISTS `NewsItem`(`id` TEXT, `owningIssueId` TEXT, `ownerId` TEXT, `toolbartag` TEXT, `customKey` TEXT, `html` TEXT, `mail` TEXT, `text` TEXT, `title` TEXT, `sharinglink` TEXT, `pageId` TEXT, `pageNumber` TEXT, `lead` TEXT, `level` INTEGER, `parsedFromSectionXml` INTEGER, `positionInSection` INTEGER, `directory` TEXT, `isBookmarked` INTEGER, `section_id` TEXT, `section_owningIssueId` TEXT, PRIMARY KEY(`id`, `owningIssueId`, `ownerId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Removes only the copy of the item held by one owner, since all three key parts must match.
    return "DELETE FROM `NewsItem` WHERE `id`=? AND `owningIssueId`=? AND `ownerId`=?";
  }

  @Override
  public final String getTableName() {
    return "`NewsItem`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The key columns also appear in the SET list, set to the same values the WHERE matches, so
    // this statement never changes them.
    return "UPDATE `NewsItem` SET `id`=?,`owningIssueId`=?,`ownerId`=?,`toolbartag`=?,`customKey`=?,`html`=?,`mail`=?,`text`=?,`title`=?,`sharinglink`=?,`pageId`=?,`pageNumber`=?,`lead`=?,`level`=?,`parsedFromSectionXml`=?,`positionInSection`=?,`directory`=?,`isBookmarked`=?,`section_id`=?,`section_owningIssueId`=? WHERE `id`=? AND `owningIssueId`=? AND `ownerId`=?";
  }
}
