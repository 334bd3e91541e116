/*
 * Maps the Block model onto the `Block` table for DBFlow, keyed by id and owningIssueId. The float
 * bounding box is stored in REAL columns through doubles and narrowed back to float on load. Only
 * scalar fields are written: the news item link survives as assignedNewsItem and pageId, which
 * Block.getNewsItem uses to query it back. Each save, insert, update and delete override runs the
 * block's own statement first, then repeats the same operation on every add-on returned by
 * getAddOnList. That method queries stored add-ons by owningIssueId and block_id when the
 * in-memory list is null or empty. The returned result reflects only the block row.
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
 * Reads and writes Block rows in the `Block` table, keyed by (id, owningIssueId). The block's
 * add-ons are written and deleted along with it.
 */
public final class Block_Table extends ModelAdapter<Block> {

  public static final Property<String> id = new Property<String>(Block.class, "id");

  public static final Property<String> owningIssueId = new Property<String>(Block.class, "owningIssueId");

  public static final Property<String> pageId = new Property<String>(Block.class, "pageId");

  public static final Property<String> type = new Property<String>(Block.class, "type");

  public static final Property<String> assignedNewsItem = new Property<String>(Block.class, "assignedNewsItem");

  public static final Property<String> polygon = new Property<String>(Block.class, "polygon");

  /**
   * Declared as Double although the model fields are float: the binders widen each float to double
   * and loadFromCursor casts back, and that round trip returns the same float value.
   */
  public static final Property<Double> blockTopLeftX = new Property<Double>(Block.class, "blockTopLeftX");

  public static final Property<Double> blockTopLeftY = new Property<Double>(Block.class, "blockTopLeftY");

  public static final Property<Double> blockBottomRightX = new Property<Double>(Block.class, "blockBottomRightX");

  public static final Property<Double> blockBottomRightY = new Property<Double>(Block.class, "blockBottomRightY");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, pageId, type, assignedNewsItem, polygon, blockTopLeftX, blockTopLeftY, blockBottomRightX, blockBottomRightY};

  public Block_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Block> getModelClass() {
    return Block.class;
  }

  @Override
  public final Block newInstance() {
    return new Block();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Accepts quoted or bare column names; any name that is not one of the ten columns throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`pageId`":
        return pageId;
      case "`type`":
        return type;
      case "`assignedNewsItem`":
        return assignedNewsItem;
      case "`polygon`":
        return polygon;
      case "`blockTopLeftX`":
        return blockTopLeftX;
      case "`blockTopLeftY`":
        return blockTopLeftY;
      case "`blockBottomRightX`":
        return blockBottomRightX;
      case "`blockBottomRightY`":
        return blockBottomRightY;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Block model) {
    values.put("`id`", model.id);
    values.put("`owningIssueId`", model.owningIssueId);
    values.put("`pageId`", model.pageId);
    values.put("`type`", model.type);
    values.put("`assignedNewsItem`", model.assignedNewsItem);
    values.put("`polygon`", model.polygon);
    values.put("`blockTopLeftX`", model.blockTopLeftX);
    values.put("`blockTopLeftY`", model.blockTopLeftY);
    values.put("`blockBottomRightX`", model.blockBottomRightX);
    values.put("`blockBottomRightY`", model.blockBottomRightY);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Block model, int start) {
    statement.bindStringOrNull(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.owningIssueId);
    statement.bindStringOrNull(3 + start, model.pageId);
    statement.bindStringOrNull(4 + start, model.type);
    statement.bindStringOrNull(5 + start, model.assignedNewsItem);
    statement.bindStringOrNull(6 + start, model.polygon);
    // Widening float to double is exact, so the stored REAL holds precisely the value set on the
    // model.
    statement.bindDouble(7 + start, model.blockTopLeftX);
    statement.bindDouble(8 + start, model.blockTopLeftY);
    statement.bindDouble(9 + start, model.blockBottomRightX);
    statement.bindDouble(10 + start, model.blockBottomRightY);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Block model) {
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
    statement.bindStringOrNull(3, model.pageId);
    statement.bindStringOrNull(4, model.type);
    statement.bindStringOrNull(5, model.assignedNewsItem);
    statement.bindStringOrNull(6, model.polygon);
    statement.bindDouble(7, model.blockTopLeftX);
    statement.bindDouble(8, model.blockTopLeftY);
    statement.bindDouble(9, model.blockBottomRightX);
    statement.bindDouble(10, model.blockBottomRightY);
    // Positions 11 and 12 fill the WHERE clause from the model's present key, so updating after
    // changing id or owningIssueId matches no row.
    statement.bindStringOrNull(11, model.id);
    statement.bindStringOrNull(12, model.owningIssueId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Block model) {
    // Binds the two key columns in the order of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id);
    statement.bindStringOrNull(2, model.owningIssueId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Block model) {
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.pageId = cursor.getStringOrDefault("pageId");
    model.type = cursor.getStringOrDefault("type");
    model.assignedNewsItem = cursor.getStringOrDefault("assignedNewsItem");
    model.polygon = cursor.getStringOrDefault("polygon");
    model.blockTopLeftX = (float) cursor.getDoubleOrDefault("blockTopLeftX");
    model.blockTopLeftY = (float) cursor.getDoubleOrDefault("blockTopLeftY");
    model.blockBottomRightX = (float) cursor.getDoubleOrDefault("blockBottomRightX");
    model.blockBottomRightY = (float) cursor.getDoubleOrDefault("blockBottomRightY");
  }

  @Override
  public final boolean exists(Block model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(Block.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Block model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    clause.and(owningIssueId.eq(model.owningIssueId));
    return clause;
  }

  @Override
  public final boolean delete(Block model) {
    // The block row goes first; the add-on loop runs even if that delete removed nothing, and its
    // results do not change the returned value.
    boolean deleted = super.delete(model);
    // For a block loaded from the database, the list is still null here, so getAddOnList queries
    // the stored add-ons by block_id and owningIssueId, which is how they get removed. The second
    // call reuses the list the first call stored, unless that list was empty, in which case it
    // queries again.
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.delete();
      }
    }
    return deleted;
  }

  @Override
  public final boolean delete(Block model, DatabaseWrapper wrapper) {
    boolean deleted = super.delete(model, wrapper);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        // Uses the same wrapper for each add-on as for the block, so all the writes go through the
        // caller's database handle.
        item.delete(wrapper);
      }
    }
    return deleted;
  }

  @Override
  public final boolean save(Block model) {
    // When the in-memory list is empty, getAddOnList loads the stored add-ons, so saving rewrites
    // those rows unchanged.
    boolean saved = super.save(model);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.save();
      }
    }
    return saved;
  }

  @Override
  public final boolean save(Block model, DatabaseWrapper wrapper) {
    boolean saved = super.save(model, wrapper);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.save(wrapper);
      }
    }
    return saved;
  }

  @Override
  public final long insert(Block model) {
    // Returns the block's insert result; the add-on insert results are dropped.
    long inserted = super.insert(model);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.insert();
      }
    }
    return inserted;
  }

  @Override
  public final long insert(Block model, DatabaseWrapper wrapper) {
    long inserted = super.insert(model, wrapper);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.insert(wrapper);
      }
    }
    return inserted;
  }

  @Override
  public final boolean update(Block model) {
    // As with delete, the add-ons are updated by their own four-part keys after the block,
    // whatever the block update returned.
    boolean updated = super.update(model);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.update();
      }
    }
    return updated;
  }

  @Override
  public final boolean update(Block model, DatabaseWrapper wrapper) {
    boolean updated = super.update(model, wrapper);
    if (model.getAddOnList() != null) {
      for (AddOn item : model.getAddOnList()) {
        item.update(wrapper);
      }
    }
    return updated;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Plain INSERT, unlike AddOn's INSERT OR REPLACE: inserting a block whose id and owningIssueId
    // are already stored violates the primary key instead of overwriting the row.
    return "INSERT INTO `Block`(`id`,`owningIssueId`,`pageId`,`type`,`assignedNewsItem`,`polygon`,`blockTopLeftX`,`blockTopLeftY`,`blockBottomRightX`,`blockBottomRightY`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The four box corners are REAL columns holding fractions of the page size; polygon is stored
    // as well as the box derived from it.
    return "CREATE TABLE IF NOT EXISTS `Block`(`id` TEXT, `owningIssueId` TEXT, `pageId` TEXT, `type` TEXT, `assignedNewsItem` TEXT, `polygon` TEXT, `blockTopLeftX` REAL, `blockTopLeftY` REAL, `blockBottomRightX` REAL, `blockBottomRightY` REAL, PRIMARY KEY(`id`, `owningIssueId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // This statement removes only the block row; add-on rows are removed through the delete
    // overrides above.
    return "DELETE FROM `Block` WHERE `id`=? AND `owningIssueId`=?";
  }

  @Override
  public final String getTableName() {
    return "`Block`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Block` SET `id`=?,`owningIssueId`=?,`pageId`=?,`type`=?,`assignedNewsItem`=?,`polygon`=?,`blockTopLeftX`=?,`blockTopLeftY`=?,`blockBottomRightX`=?,`blockBottomRightY`=? WHERE `id`=? AND `owningIssueId`=?";
  }
}
