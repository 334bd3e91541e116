/*
 * Maps Chapter objects to four text columns for DBFlow. Insert and update statements take their
 * values by position, and loadFromCursor reads them back by column name. Each statement string
 * lists its columns in the same order the bind methods use. A column added or moved must therefore
 * change the creation query, both statement strings, ALL_COLUMN_PROPERTIES and every bind method
 * together. Existence checks, updates and deletes all match rows on the two-column key from
 * getPrimaryConditionClause or the matching WHERE text.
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
 * Reads and writes Chapter rows in the `Chapter` table, keyed by (id, owningIssueId).
 */
public final class Chapter_Table extends ModelAdapter<Chapter> {

  public static final Property<String> id = new Property<String>(Chapter.class, "id");

  /**
   * Issue.getDbChapterList filters on this column to load all chapters of one issue.
   */
  public static final Property<String> owningIssueId = new Property<String>(Chapter.class, "owningIssueId");

  public static final Property<String> title = new Property<String>(Chapter.class, "title");

  public static final Property<String> pageId = new Property<String>(Chapter.class, "pageId");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, title, pageId};

  public Chapter_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Chapter> getModelClass() {
    return Chapter.class;
  }

  @Override
  public final Chapter newInstance() {
    return new Chapter();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "title" and "`title`" select the title
    // property; any other name, including a column of another table, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`title`":
        return title;
      case "`pageId`":
        return pageId;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Chapter model) {
    values.put("`id`", model.id);
    values.put("`owningIssueId`", model.owningIssueId);
    values.put("`title`", model.title);
    values.put("`pageId`", model.pageId);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Chapter model, int start) {
    // Positions follow the insert's column list, and start shifts them all: with start 0, id binds
    // to placeholder 1 and pageId to 4.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.owningIssueId);
    statement.bindStringOrNull(3 + start, model.title);
    statement.bindStringOrNull(4 + start, model.pageId);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Chapter model) {
    // Placeholders 1 to 4 fill the SET list and 5 and 6 the WHERE key, all from the same model, so
    // the row updated is the one whose key equals the model's current id and owningIssueId.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.title);
    statement.bindStringOrNull(4, model.pageId);
    statement.bindStringOrNull(5, model.id);
    statement.bindStringOrNull(6, model.owningIssueId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Chapter model) {
    // Binds the two key placeholders of getDeleteStatementQuery in the order of its WHERE clause.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Chapter model) {
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.title = cursor.getStringOrDefault("title");
    model.pageId = cursor.getStringOrDefault("pageId");
  }

  @Override
  public final boolean exists(Chapter model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's full key, so a row with the same chapter id under another
    // issue does not count.
    return SQLite.selectCountOf().from(Chapter.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Chapter model) {
    // Both key parts are required, so the same chapter id can be stored once per owning issue.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(owningIssueId.eq(model.owningIssueId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Chapter`(`id`,`owningIssueId`,`title`,`pageId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The composite primary key allows one row per pair of chapter id and owning issue.
    return "CREATE TABLE IF NOT EXISTS `Chapter`(`id` TEXT, `owningIssueId` TEXT, `title` TEXT, `pageId` TEXT, PRIMARY KEY(`id`, `owningIssueId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Chapter` WHERE `id`=? AND `owningIssueId`=?";
  }

  @Override
  public final String getTableName() {
    return "`Chapter`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Chapter` SET `id`=?,`owningIssueId`=?,`title`=?,`pageId`=? WHERE `id`=? AND `owningIssueId`=?";
  }
}
