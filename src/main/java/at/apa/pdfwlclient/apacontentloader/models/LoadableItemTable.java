/*
 * Maps LoadableItem objects to and from a SQLite table through DBFlow's ModelAdapter contract. The
 * framework asks this adapter for column properties, SQL text and binding code, and uses them to
 * run inserts, updates, deletes and loads. Every statement uses the same fourteen columns in one
 * order, so the SQL strings, the binding methods and ALL_COLUMN_PROPERTIES must change together. A
 * row is identified by itemId and groupId together: exists, getPrimaryConditionClause, the delete
 * query and the update WHERE clause all bind that pair. Booleans are stored as 0 or 1 integers and
 * are read back with a fallback to false.
 */
package at.apa.pdfwlclient.apacontentloader.models;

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
 * Table mapping for LoadableItem, one row per item of a content group, keyed by (itemId, groupId).
 * Column names follow the queries of ReaderDatabaseHelper: the size is `length`, the pause flag
 * `pause` and the group priority `prio`.
 */
public final class LoadableItemTable extends ModelAdapter<LoadableItem> {

  /**
   * Each Property names a column, and the string must equal the column name in the SQL below
   * rather than the Java field name. For example, the field sizeBytes lives in the column
   * "length".
   */
  public static final Property<String> itemIdProperty = new Property<String>(LoadableItem.class, "itemId");

  public static final Property<String> groupIdProperty = new Property<String>(LoadableItem.class, "groupId");

  public static final Property<String> typeProperty = new Property<String>(LoadableItem.class, "type");

  public static final Property<String> xmlFilePathProperty = new Property<String>(LoadableItem.class, "xmlFilePath");

  public static final Property<String> xmlUrlProperty = new Property<String>(LoadableItem.class, "xmlUrl");

  public static final Property<String> banderoleUrlProperty = new Property<String>(LoadableItem.class, "banderoleUrl");

  public static final Property<String> urlProperty = new Property<String>(LoadableItem.class, "url");

  /**
   * Fed from the model field sizeBytes. A Long lets an unknown size stay null instead of becoming
   * 0.
   */
  public static final Property<Long> lengthProperty = new Property<Long>(LoadableItem.class, "length");

  /**
   * Fed from the boolean field paused, which is written as 1 or 0.
   */
  public static final Property<Boolean> pauseProperty = new Property<Boolean>(LoadableItem.class, "pause");

  /**
   * Fed from groupPriority, while itemPrio is fed from itemPriority.
   */
  public static final Property<Integer> prioProperty = new Property<Integer>(LoadableItem.class, "prio");

  public static final Property<Integer> itemPrioProperty = new Property<Integer>(LoadableItem.class, "itemPrio");

  public static final Property<Double> widthProperty = new Property<Double>(LoadableItem.class, "width");

  public static final Property<Double> heightProperty = new Property<Double>(LoadableItem.class, "height");

  public static final Property<Boolean> openFromBackgroundPushProperty = new Property<Boolean>(LoadableItem.class, "openFromBackgroundPush");

  /**
   * Order matches the column order in getCreationQuery and in the insert statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{itemIdProperty, groupIdProperty, typeProperty, xmlFilePathProperty, xmlUrlProperty, banderoleUrlProperty, urlProperty, lengthProperty, pauseProperty, prioProperty, itemPrioProperty, widthProperty, heightProperty, openFromBackgroundPushProperty};

  /**
   * The definition is handed to the framework base, which ties this adapter to its database.
   */
  public LoadableItemTable(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LoadableItem> getModelClass() {
    return LoadableItem.class;
  }

  @Override
  public final LoadableItem newInstance() {
    return new LoadableItem();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "itemId" and "`itemId`" both reach the same
    // case.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`itemId`":
        return itemIdProperty;
      case "`groupId`":
        return groupIdProperty;
      case "`type`":
        return typeProperty;
      case "`xmlFilePath`":
        return xmlFilePathProperty;
      case "`xmlUrl`":
        return xmlUrlProperty;
      case "`banderoleUrl`":
        return banderoleUrlProperty;
      case "`url`":
        return urlProperty;
      case "`length`":
        return lengthProperty;
      case "`pause`":
        return pauseProperty;
      case "`prio`":
        return prioProperty;
      case "`itemPrio`":
        return itemPrioProperty;
      case "`width`":
        return widthProperty;
      case "`height`":
        return heightProperty;
      case "`openFromBackgroundPush`":
        return openFromBackgroundPushProperty;
      default:
        // Any name not listed ends here, including one that differs only in letter case, because
        // the switch compares strings exactly. Callers never get null back.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LoadableItem model) {
    // Keys carry backticks as in the SQL. The two flags go in as 1 or 0 because SQLite has no
    // boolean type.
    values.put("`itemId`", model.itemId);
    values.put("`groupId`", model.groupId);
    values.put("`type`", model.type);
    values.put("`xmlFilePath`", model.xmlFilePath);
    values.put("`xmlUrl`", model.xmlUrl);
    values.put("`banderoleUrl`", model.banderoleUrl);
    values.put("`url`", model.url);
    values.put("`length`", model.sizeBytes);
    values.put("`pause`", model.paused ? 1 : 0);
    values.put("`prio`", model.groupPriority);
    values.put("`itemPrio`", model.itemPriority);
    values.put("`width`", model.width);
    values.put("`height`", model.height);
    values.put("`openFromBackgroundPush`", model.openFromBackgroundPush ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LoadableItem model, int start) {
    // Slots 1 to 14 follow the column order of the INSERT text, and start shifts them when the
    // values sit after others in a larger statement. With start 0, itemId goes to slot 1 and
    // openFromBackgroundPush to slot 14.
    statement.bindStringOrNull(1 + start, model.itemId);
    statement.bindStringOrNull(2 + start, model.groupId);
    statement.bindStringOrNull(3 + start, model.type);
    statement.bindStringOrNull(4 + start, model.xmlFilePath);
    statement.bindStringOrNull(5 + start, model.xmlUrl);
    statement.bindStringOrNull(6 + start, model.banderoleUrl);
    statement.bindStringOrNull(7 + start, model.url);
    // bindNumberOrNull stores a null size as SQL NULL rather than unboxing it.
    statement.bindNumberOrNull(8 + start, model.sizeBytes);
    statement.bindLong(9 + start, model.paused ? 1L : 0L);
    // The priorities are bound as longs and width and height as doubles, matching the INTEGER and
    // REAL column types.
    statement.bindLong(10 + start, model.groupPriority);
    statement.bindLong(11 + start, model.itemPriority);
    statement.bindDouble(12 + start, model.width);
    statement.bindDouble(13 + start, model.height);
    statement.bindLong(14 + start, model.openFromBackgroundPush ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LoadableItem model) {
    // Slots 1 to 14 fill the SET list and slots 15 and 16 fill the WHERE key. The row is therefore
    // matched by the model's current itemId and groupId.
    statement.bindStringOrNull(1, model.itemId);
    statement.bindStringOrNull(2, model.groupId);
    statement.bindStringOrNull(3, model.type);
    statement.bindStringOrNull(4, model.xmlFilePath);
    statement.bindStringOrNull(5, model.xmlUrl);
    statement.bindStringOrNull(6, model.banderoleUrl);
    statement.bindStringOrNull(7, model.url);
    statement.bindNumberOrNull(8, model.sizeBytes);
    statement.bindLong(9, model.paused ? 1L : 0L);
    statement.bindLong(10, model.groupPriority);
    statement.bindLong(11, model.itemPriority);
    statement.bindDouble(12, model.width);
    statement.bindDouble(13, model.height);
    statement.bindLong(14, model.openFromBackgroundPush ? 1L : 0L);
    // When no row has this key pair, the update changes nothing.
    statement.bindStringOrNull(15, model.itemId);
    statement.bindStringOrNull(16, model.groupId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LoadableItem model) {
    // Only the key pair is bound, matching the two placeholders of getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.itemId);
    statement.bindStringOrNull(2, model.groupId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LoadableItem model) {
    // Columns are found by name, so a cursor that selected fewer columns still loads. For a
    // missing or NULL column, the OrDefault getters give null for strings and 0 for numbers.
    model.itemId = cursor.getStringOrDefault("itemId");
    model.groupId = cursor.getStringOrDefault("groupId");
    model.type = cursor.getStringOrDefault("type");
    model.xmlFilePath = cursor.getStringOrDefault("xmlFilePath");
    model.xmlUrl = cursor.getStringOrDefault("xmlUrl");
    model.banderoleUrl = cursor.getStringOrDefault("banderoleUrl");
    model.url = cursor.getStringOrDefault("url");
    // The explicit null default keeps an unknown size as null instead of 0.
    model.sizeBytes = cursor.getLongOrDefault("length", null);
    // The flags are read by hand. A missing column or a NULL value gives false; otherwise the
    // stored 1 or 0 becomes true or false.
    int index_pause = cursor.getColumnIndex("pause");
    if (index_pause != -1 && !cursor.isNull(index_pause)) {
      model.paused = cursor.getBoolean(index_pause);
    } else {
      model.paused = false;
    }
    model.groupPriority = cursor.getIntOrDefault("prio");
    model.itemPriority = cursor.getIntOrDefault("itemPrio");
    model.width = cursor.getDoubleOrDefault("width");
    model.height = cursor.getDoubleOrDefault("height");
    int index_openFromBackgroundPush = cursor.getColumnIndex("openFromBackgroundPush");
    if (index_openFromBackgroundPush != -1 && !cursor.isNull(index_openFromBackgroundPush)) {
      model.openFromBackgroundPush = cursor.getBoolean(index_openFromBackgroundPush);
    } else {
      model.openFromBackgroundPush = false;
    }
  }

  @Override
  public final boolean exists(LoadableItem model, DatabaseWrapper wrapper) {
    // True when a row holds this model's itemId and groupId.
    return SQLite.selectCountOf().from(LoadableItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LoadableItem model) {
    // Both conditions are joined with AND, so the same itemId in another group is a separate row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(itemIdProperty.eq(model.itemId));
    clause.and(groupIdProperty.eq(model.groupId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LoadableItem`(`itemId`,`groupId`,`type`,`xmlFilePath`,`xmlUrl`,`banderoleUrl`,`url`,`length`,`pause`,`prio`,`itemPrio`,`width`,`height`,`openFromBackgroundPush`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every open without touching an existing table, so a column
    // added here does not appear in a table that already exists. The composite key makes a plain
    // INSERT of a second row with the same pair fail.
    return "CREATE TABLE IF NOT EXISTS `LoadableItem`(`itemId` TEXT, `groupId` TEXT, `type` TEXT, `xmlFilePath` TEXT, `xmlUrl` TEXT, `banderoleUrl` TEXT, `url` TEXT, `length` INTEGER, `pause` INTEGER, `prio` INTEGER, `itemPrio` INTEGER, `width` REAL, `height` REAL, `openFromBackgroundPush` INTEGER, PRIMARY KEY(`itemId`, `groupId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LoadableItem` WHERE `itemId`=? AND `groupId`=?";
  }

  @Override
  public final String getTableName() {
    // The backticked name is the same one the SQL strings above use.
    return "`LoadableItem`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LoadableItem` SET `itemId`=?,`groupId`=?,`type`=?,`xmlFilePath`=?,`xmlUrl`=?,`banderoleUrl`=?,`url`=?,`length`=?,`pause`=?,`prio`=?,`itemPrio`=?,`width`=?,`height`=?,`openFromBackgroundPush`=? WHERE `itemId`=? AND `groupId`=?";
  }
}
