/*
 * Maps Section objects to rows of the `Section` table for DBFlow. The static Property constants
 * name the columns, and the bind methods copy model fields into ContentValues or prepared
 * statements in the same column order as the SQL strings at the end. loadFromCursor copies a row
 * back into a model. A row is identified by the pair id and owningIssueId, which the primary
 * condition clause, the delete statement and the update's WHERE all use. Each write method first
 * runs the base adapter's operation on the section, then the same operation on each item of
 * getDbNewsItemList, and returns only the section's result.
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
 * Reads and writes Section rows in the `Section` table, keyed by (id, owningIssueId). The
 * section's news items are written and deleted along with it.
 */
public final class Section_Table extends ModelAdapter<Section> {

  /**
   * First half of the composite primary key; a row is found only by this together with
   * owningIssueId.
   */
  public static final Property<String> id = new Property<String>(Section.class, "id");

  /**
   * Second half of the primary key, so the same section id can appear once per owning issue.
   */
  public static final Property<String> owningIssueId = new Property<String>(Section.class, "owningIssueId");

  public static final Property<String> title = new Property<String>(Section.class, "title");

  public static final Property<String> sectionXml = new Property<String>(Section.class, "sectionXml");

  public static final Property<String> urlOfSectionZip = new Property<String>(Section.class, "urlOfSectionZip");

  /**
   * Written with bindLong and read back with getIntOrDefault.
   */
  public static final Property<Integer> bytesOfSectionZip = new Property<Integer>(Section.class, "bytesOfSectionZip");

  public static final Property<String> directory = new Property<String>(Section.class, "directory");

  /**
   * Stored as INTEGER 1 or 0; loadFromCursor maps a missing or null column to false.
   */
  public static final Property<Boolean> isComplete = new Property<Boolean>(Section.class, "isComplete");

  /**
   * With subIssue_owningIssueId, holds the sub issue's composite key; both are null when the
   * section has no sub issue.
   */
  public static final Property<String> subIssue_id = new Property<String>(Section.class, "subIssue_id");

  public static final Property<String> subIssue_owningIssueId = new Property<String>(Section.class, "subIssue_owningIssueId");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, title, sectionXml, urlOfSectionZip, bytesOfSectionZip, directory, isComplete, subIssue_id, subIssue_owningIssueId};

  public Section_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Section> getModelClass() {
    return Section.class;
  }

  @Override
  public final Section newInstance() {
    return new Section();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so "id" and "`id`" both reach the `id`
    // case; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`title`":
        return title;
      case "`sectionXml`":
        return sectionXml;
      case "`urlOfSectionZip`":
        return urlOfSectionZip;
      case "`bytesOfSectionZip`":
        return bytesOfSectionZip;
      case "`directory`":
        return directory;
      case "`isComplete`":
        return isComplete;
      case "`subIssue_id`":
        return subIssue_id;
      case "`subIssue_owningIssueId`":
        return subIssue_owningIssueId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Section model) {
    // The keys carry the same backtick quoting as the table's SQL strings.
    values.put("`id`", model.id);
    values.put("`owningIssueId`", model.owningIssueId);
    values.put("`title`", model.title);
    values.put("`sectionXml`", model.sectionXml);
    values.put("`urlOfSectionZip`", model.urlOfSectionZip);
    values.put("`bytesOfSectionZip`", model.bytesOfSectionZip);
    values.put("`directory`", model.directory);
    // SQLite has no boolean column type, so the flag is stored as 1 or 0.
    values.put("`isComplete`", model.isComplete ? 1 : 0);
    // A null sub issue writes null into both key columns, and loadFromCursor then reads it back as
    // no sub issue.
    values.put("`subIssue_id`", model.subIssue != null ? model.subIssue.id : null);
    values.put("`subIssue_owningIssueId`", model.subIssue != null ? model.subIssue.owningIssueId : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Section model, int start) {
    // start shifts every index so this row's values can follow other bound parameters; with start
    // 0 the indices run 1 to 10 and match the ten placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.owningIssueId);
    statement.bindStringOrNull(3 + start, model.title);
    statement.bindStringOrNull(4 + start, model.sectionXml);
    statement.bindStringOrNull(5 + start, model.urlOfSectionZip);
    statement.bindLong(6 + start, model.bytesOfSectionZip);
    statement.bindStringOrNull(7 + start, model.directory);
    statement.bindLong(8 + start, model.isComplete ? 1L : 0L);
    statement.bindStringOrNull(9 + start, model.subIssue != null ? model.subIssue.id : null);
    statement.bindStringOrNull(10 + start, model.subIssue != null ? model.subIssue.owningIssueId : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Section model) {
    // Indices 1 to 10 fill the SET list in column order.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.title);
    statement.bindStringOrNull(4, model.sectionXml);
    statement.bindStringOrNull(5, model.urlOfSectionZip);
    statement.bindLong(6, model.bytesOfSectionZip);
    statement.bindStringOrNull(7, model.directory);
    statement.bindLong(8, model.isComplete ? 1L : 0L);
    statement.bindStringOrNull(9, model.subIssue != null ? model.subIssue.id : null);
    statement.bindStringOrNull(10, model.subIssue != null ? model.subIssue.owningIssueId : null);
    // Indices 11 and 12 fill the WHERE with the model's current key, so the row updated is the one
    // whose key equals the model's present id and owningIssueId. An update cannot move a row to a
    // new key.
    statement.bindStringOrNull(11, model.id);
    statement.bindStringOrNull(12, model.owningIssueId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Section model) {
    // Fills the two placeholders of getDeleteStatementQuery in the same id, owningIssueId order.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Section model) {
    // For a missing or null column, each field gets FlowCursor's default value for its type.
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.title = cursor.getStringOrDefault("title");
    model.sectionXml = cursor.getStringOrDefault("sectionXml");
    model.urlOfSectionZip = cursor.getStringOrDefault("urlOfSectionZip");
    model.bytesOfSectionZip = cursor.getIntOrDefault("bytesOfSectionZip");
    model.directory = cursor.getStringOrDefault("directory");
    // The index is checked for -1 (column absent) and the value for null, and both cases leave
    // isComplete false.
    int index_isComplete = cursor.getColumnIndex("isComplete");
    if (index_isComplete != -1 && !cursor.isNull(index_isComplete)) {
      model.isComplete = cursor.getBoolean(index_isComplete);
    } else {
      model.isComplete = false;
    }
    int index_subIssue_id = cursor.getColumnIndex("subIssue_id");
    int index_subIssue_owningIssueId = cursor.getColumnIndex("subIssue_owningIssueId");
    // Only the sub issue's keys are read; Section.getSubIssue loads the rest.
    if (index_subIssue_id != -1 && !cursor.isNull(index_subIssue_id) && index_subIssue_owningIssueId != -1 && !cursor.isNull(index_subIssue_owningIssueId)) {
      model.subIssue = new SubIssue();
      model.subIssue.id = cursor.getString(index_subIssue_id);
      model.subIssue.owningIssueId = cursor.getString(index_subIssue_owningIssueId);
    } else {
      model.subIssue = null;
    }
  }

  @Override
  public final boolean exists(Section model, DatabaseWrapper wrapper) {
    // Runs a count query restricted to the model's id and owningIssueId.
    return SQLite.selectCountOf().from(Section.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Section model) {
    // Both key conditions are ANDed, so a row matches only when id and owningIssueId both match.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(owningIssueId.eq(model.owningIssueId));
    return clause;
  }

  @Override
  public final boolean delete(Section model) {
    // The section row is removed first, and then every listed news item is deleted, even when the
    // section delete returned false. The returned flag reflects the section alone.
    boolean deleted = super.delete(model);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.delete();
      }
    }
    return deleted;
  }

  @Override
  public final boolean delete(Section model, DatabaseWrapper wrapper) {
    // Passing the same wrapper to each item keeps the items' deletes on the section's database
    // connection.
    boolean deleted = super.delete(model, wrapper);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.delete(wrapper);
      }
    }
    return deleted;
  }

  @Override
  public final boolean save(Section model) {
    // The section is saved before its news items, and the result reports only the section's save.
    boolean saved = super.save(model);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.save();
      }
    }
    return saved;
  }

  @Override
  public final boolean save(Section model, DatabaseWrapper wrapper) {
    // Same order as save(Section), with every item written through the caller's wrapper.
    boolean saved = super.save(model, wrapper);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.save(wrapper);
      }
    }
    return saved;
  }

  @Override
  public final long insert(Section model) {
    // The returned value is the base insert's result for the section, not for its news items.
    long inserted = super.insert(model);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.insert();
      }
    }
    return inserted;
  }

  @Override
  public final long insert(Section model, DatabaseWrapper wrapper) {
    // Items are inserted through the same wrapper after the section row.
    long inserted = super.insert(model, wrapper);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.insert(wrapper);
      }
    }
    return inserted;
  }

  @Override
  public final boolean update(Section model) {
    // The update uses the model's current key in the WHERE clause, then updates each news item.
    boolean updated = super.update(model);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.update();
      }
    }
    return updated;
  }

  @Override
  public final boolean update(Section model, DatabaseWrapper wrapper) {
    // Same as update(Section), with every item updated through the given wrapper.
    boolean updated = super.update(model, wrapper);
    if (model.getDbNewsItemList() != null) {
      for (NewsItem item : model.getDbNewsItemList()) {
        item.update(wrapper);
      }
    }
    return updated;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement.
    return "INSERT INTO `Section`(`id`,`owningIssueId`,`title`,`sectionXml`,`urlOfSectionZip`,`bytesOfSectionZip`,`directory`,`isComplete`,`subIssue_id`,`subIssue_owningIssueId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, so a changed column list here does
    // not alter a table already on disk.
    return "CREATE TABLE IF NOT EXISTS `Section`(`id` TEXT, `owningIssueId` TEXT, `title` TEXT, `sectionXml` TEXT, `urlOfSectionZip` TEXT, `bytesOfSectionZip` INTEGER, `directory` TEXT, `isComplete` INTEGER, `subIssue_id` TEXT, `subIssue_owningIssueId` TEXT, PRIMARY KEY(`id`, `owningIssueId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Filled by bindToDeleteStatement with id, then owningIssueId.
    return "DELETE FROM `Section` WHERE `id`=? AND `owningIssueId`=?";
  }

  @Override
  public final String getTableName() {
    return "`Section`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twelve placeholders: ten SET values and two WHERE key values, filled by
    // bindToUpdateStatement.
    return "UPDATE `Section` SET `id`=?,`owningIssueId`=?,`title`=?,`sectionXml`=?,`urlOfSectionZip`=?,`bytesOfSectionZip`=?,`directory`=?,`isComplete`=?,`subIssue_id`=?,`subIssue_owningIssueId`=? WHERE `id`=? AND `owningIssueId`=?";
  }
}
