/*
 * Maps the AddOn model onto the `AddOn` SQLite table for DBFlow. The SQL strings at the bottom fix
 * the column and placeholder order, and each bind method fills those placeholders in that order. A
 * column added or moved must therefore change the strings, ALL_COLUMN_PROPERTIES and every binder
 * together. On every write path and in getPrimaryConditionClause, the newsItem and block
 * references are flattened to their ids, with an empty string where the reference is null.
 * loadFromCursor turns non-empty ids back into objects, and exists, update and delete find a row
 * only if the model carries the same four key values that were written.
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
 * Reads and writes AddOn rows in the `AddOn` table. The same add-on may hang on a news item and on
 * a block, so the owners' ids (empty for none) are part of the key (id, owningIssueId, newsItem_id,
 * block_id).
 */
public final class AddOn_Table extends ModelAdapter<AddOn> {

  public static final Property<String> id = new Property<String>(AddOn.class, "id");

  public static final Property<String> owningIssueId = new Property<String>(AddOn.class, "owningIssueId");

  public static final Property<String> type = new Property<String>(AddOn.class, "type");

  public static final Property<String> url = new Property<String>(AddOn.class, "url");

  public static final Property<String> filename = new Property<String>(AddOn.class, "filename");

  public static final Property<String> doneFile = new Property<String>(AddOn.class, "doneFile");

  public static final Property<Long> bytesOfAddon = new Property<Long>(AddOn.class, "bytesOfAddon");

  public static final Property<Boolean> external = new Property<Boolean>(AddOn.class, "external");

  public static final Property<String> directory = new Property<String>(AddOn.class, "directory");

  public static final Property<String> newsItem_id = new Property<String>(AddOn.class, "newsItem_id");

  public static final Property<String> block_id = new Property<String>(AddOn.class, "block_id");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, type, url, filename, doneFile, bytesOfAddon, external, directory, newsItem_id, block_id};

  public AddOn_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AddOn> getModelClass() {
    return AddOn.class;
  }

  @Override
  public final AddOn newInstance() {
    return new AddOn();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "id" and "`id`" reach the same case;
    // any name that is not one of the eleven columns throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`type`":
        return type;
      case "`url`":
        return url;
      case "`filename`":
        return filename;
      case "`doneFile`":
        return doneFile;
      case "`bytesOfAddon`":
        return bytesOfAddon;
      case "`external`":
        return external;
      case "`directory`":
        return directory;
      case "`newsItem_id`":
        return newsItem_id;
      case "`block_id`":
        return block_id;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AddOn model) {
    values.put("`id`", model.id);
    values.put("`owningIssueId`", model.owningIssueId);
    values.put("`type`", model.type);
    values.put("`url`", model.url);
    values.put("`filename`", model.filename);
    values.put("`doneFile`", model.doneFile);
    values.put("`bytesOfAddon`", model.bytesOfAddon);
    // The external flag goes to an INTEGER column as 1 or 0; loadFromCursor reads it back with
    // getBoolean.
    values.put("`external`", model.external ? 1 : 0);
    values.put("`directory`", model.directory);
    // An empty string, not null, stands for "no news item" here and on every other path:
    // newsItem_id is part of the primary key, and a SQL NULL would never match the `newsItem_id`=?
    // test in the delete and update statements or in exists.
    values.put("`newsItem_id`", model.newsItem != null ? model.newsItem.id : "");
    values.put("`block_id`", model.block != null ? model.block.id : "");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AddOn model, int start) {
    // start shifts every index so the statement can be bound after other parameters; with start 0,
    // index 1 is `id` and index 11 is `block_id`, the column order of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.owningIssueId);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.url);
    statement.bindStringOrNull(5 + start, model.filename);
    statement.bindStringOrNull(6 + start, model.doneFile);
    statement.bindLong(7 + start, model.bytesOfAddon);
    statement.bindLong(8 + start, model.external ? 1L : 0L);
    statement.bindStringOrNull(9 + start, model.directory);
    statement.bindStringOrNull(10 + start, model.newsItem != null ? model.newsItem.id : "");
    statement.bindStringOrNull(11 + start, model.block != null ? model.block.id : "");
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AddOn model) {
    // Positions 1 to 11 fill the SET list and 12 to 15 the WHERE clause, both from the same model,
    // so the row is found by the model's present key; after changing id, owningIssueId or an
    // owner, the update matches no row rather than moving the old one.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.url);
    statement.bindStringOrNull(5, model.filename);
    statement.bindStringOrNull(6, model.doneFile);
    statement.bindLong(7, model.bytesOfAddon);
    statement.bindLong(8, model.external ? 1L : 0L);
    statement.bindStringOrNull(9, model.directory);
    statement.bindStringOrNull(10, model.newsItem != null ? model.newsItem.id : "");
    statement.bindStringOrNull(11, model.block != null ? model.block.id : "");
    statement.bindStringOrNull(12, model.id);
    statement.bindStringOrNull(13, model.owningIssueId);
    statement.bindStringOrNull(14, model.newsItem != null ? model.newsItem.id : "");
    statement.bindStringOrNull(15, model.block != null ? model.block.id : "");
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AddOn model) {
    // Same four key values and empty-string rule as the insert binders, in the order of
    // getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.newsItem != null ? model.newsItem.id : "");
    statement.bindStringOrNull(4, model.block != null ? model.block.id : "");
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AddOn model) {
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.type = cursor.getStringOrDefault("type");
    model.url = cursor.getStringOrDefault("url");
    model.filename = cursor.getStringOrDefault("filename");
    model.doneFile = cursor.getStringOrDefault("doneFile");
    model.bytesOfAddon = cursor.getLongOrDefault("bytesOfAddon");
    // A missing or NULL `external` column loads as false rather than failing.
    int index_external = cursor.getColumnIndex("external");
    if (index_external != -1 && !cursor.isNull(index_external)) {
      model.external = cursor.getBoolean(index_external);
    } else {
      model.external = false;
    }
    model.directory = cursor.getStringOrDefault("directory");
    // The owners are held by key only, as stubs, like Page_Table does for its sub issue; an empty
    // key means no owner of that kind.
    int index_newsItem_id = cursor.getColumnIndex("newsItem_id");
    // Both NULL and an empty id mean no owner, matching the empty string the binders write; only a
    // non-empty id yields a stub.
    if (index_newsItem_id != -1 && !cursor.isNull(index_newsItem_id) && !cursor.getString(index_newsItem_id).isEmpty()) {
      model.newsItem = new NewsItem();
      model.newsItem.id = cursor.getString(index_newsItem_id);
      // The stub takes the row's owningIssueId, which was read above, so this assignment must stay
      // after that read; no other field of the stub is loaded.
      model.newsItem.owningIssueId = model.owningIssueId;
    } else {
      model.newsItem = null;
    }
    int index_block_id = cursor.getColumnIndex("block_id");
    if (index_block_id != -1 && !cursor.isNull(index_block_id) && !cursor.getString(index_block_id).isEmpty()) {
      model.block = new Block();
      model.block.id = cursor.getString(index_block_id);
      model.block.owningIssueId = model.owningIssueId;
    } else {
      model.block = null;
    }
  }

  @Override
  public final boolean exists(AddOn model, DatabaseWrapper wrapper) {
    // Counts rows matching all four key columns, so an add-on with the same id and issue but
    // another owner does not count as existing.
    return SQLite.selectCountOf().from(AddOn.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AddOn model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(owningIssueId.eq(model.owningIssueId));
    // Uses the same empty-string substitution as the binders, so a model with no block matches a
    // row stored with `block_id` = ''.
    clause.and(newsItem_id.eq(model.newsItem != null ? model.newsItem.id : ""));
    clause.and(block_id.eq(model.block != null ? model.block.id : ""));
    return clause;
  }

  /**
   * With OR REPLACE, inserting an add-on whose four key values are already stored overwrites that
   * row instead of failing on the primary key, so inserting the same add-on twice for one owner
   * keeps a single row.
   */
  @Override
  public final String getCompiledStatementQuery() {
    // An article on a page and in a section brings the same add-ons twice: one row each.
    return "INSERT OR REPLACE INTO `AddOn`(`id`,`owningIssueId`,`type`,`url`,`filename`,`doneFile`,`bytesOfAddon`,`external`,`directory`,`newsItem_id`,`block_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // No column is NOT NULL; the composite primary key is what allows two rows for one add-on id
    // when their owners differ.
    return "CREATE TABLE IF NOT EXISTS `AddOn`(`id` TEXT, `owningIssueId` TEXT, `type` TEXT, `url` TEXT, `filename` TEXT, `doneFile` TEXT, `bytesOfAddon` INTEGER, `external` INTEGER, `directory` TEXT, `newsItem_id` TEXT, `block_id` TEXT, PRIMARY KEY(`id`, `owningIssueId`, `newsItem_id`, `block_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AddOn` WHERE `id`=? AND `owningIssueId`=? AND `newsItem_id`=? AND `block_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`AddOn`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AddOn` SET `id`=?,`owningIssueId`=?,`type`=?,`url`=?,`filename`=?,`doneFile`=?,`bytesOfAddon`=?,`external`=?,`directory`=?,`newsItem_id`=?,`block_id`=? WHERE `id`=? AND `owningIssueId`=? AND `newsItem_id`=? AND `block_id`=?";
  }
}
