/*
 * Maps Issue objects to and from the `Issue` SQLite table for the DBFlow ORM. The static
 * properties name each column for typed queries. ALL_COLUMN_PROPERTIES lists them in the same
 * order as the nine placeholders in the insert and update SQL, and the bind methods fill those
 * placeholders by position. loadFromCursor reads a row back into an Issue, turning integer flags
 * into booleans and the stored number back into a Date through the shared dateConverter. The save,
 * insert, update and delete overrides first run the base operation on the Issue row, then apply
 * the same operation to its sub issues and chapters, and return only the Issue row's result.
 */
package at.apa.pdfwlclient.data.model.issue;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
public final class Issue_Table extends ModelAdapter<Issue> {
  public static final Property<String> id = new Property<String>(Issue.class, "id");

  public static final Property<Long> bytesOfAllZips = new Property<Long>(Issue.class, "bytesOfAllZips");

  public static final Property<Boolean> isFullyDownloaded = new Property<Boolean>(Issue.class, "isFullyDownloaded");

  public static final Property<Boolean> isReadable = new Property<Boolean>(Issue.class, "isReadable");

  /**
   * saveDate is held as a Date in the model but stored in a Long column; the getter fetches the
   * converter from the registered Issue_Table instance, so queries convert with the same
   * DateConverter the adapter was built with.
   */
  public static final TypeConvertedProperty<Long, Date> saveDate = new TypeConvertedProperty<Long, Date>(Issue.class, "saveDate", true,
    new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      return ((Issue_Table)FlowManager.getInstanceAdapter(modelClass)).dateConverter;
    }
  });

  public static final Property<String> banderoleUrl = new Property<String>(Issue.class, "banderoleUrl");

  public static final Property<Double> width = new Property<Double>(Issue.class, "width");

  public static final Property<Double> height = new Property<Double>(Issue.class, "height");

  public static final Property<Boolean> markedForDeletion = new Property<Boolean>(Issue.class, "markedForDeletion");

  /**
   * The order matches the columns of getCreationQuery and the bind positions 1 to 9, so a new
   * column has to take the same slot in every query and bind method to keep the positions valid.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, bytesOfAllZips, isFullyDownloaded, isReadable, saveDate, banderoleUrl, width, height, markedForDeletion};

  final DateConverter dateConverter;

  public Issue_Table(DatabaseHolder config, DatabaseDefinition holder) {
    super(holder);
    // Taken from the converters registered on the database holder for Date; the cast throws
    // ClassCastException if the converter registered for Date is not a DateConverter.
    dateConverter = (DateConverter)config.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Issue> getModelClass() {
    return Issue.class;
  }

  @Override
  public final Issue newInstance() {
    return new Issue();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps an unquoted name in backticks, so both "width" and "`width`" reach the
    // "`width`" case; the switch is case-sensitive, so "Width" or any unknown name falls through
    // to the exception.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`bytesOfAllZips`": {
        return bytesOfAllZips;
      }
      case "`isFullyDownloaded`": {
        return isFullyDownloaded;
      }
      case "`isReadable`": {
        return isReadable;
      }
      case "`saveDate`": {
        return saveDate;
      }
      case "`banderoleUrl`": {
        return banderoleUrl;
      }
      case "`width`": {
        return width;
      }
      case "`height`": {
        return height;
      }
      case "`markedForDeletion`": {
        return markedForDeletion;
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
  public final void bindToInsertValues(ContentValues values, Issue model) {
    // Booleans are written as 1 or 0 because the flag columns are INTEGER; a null saveDate is
    // stored as NULL without calling the converter.
    values.put("`id`", model.id);
    values.put("`bytesOfAllZips`", model.bytesOfAllZips);
    values.put("`isFullyDownloaded`", model.isFullyDownloaded ? 1 : 0);
    values.put("`isReadable`", model.isReadable ? 1 : 0);
    values.put("`saveDate`", model.saveDate != null ? dateConverter.getDBValue(model.saveDate) : null);
    values.put("`banderoleUrl`", model.banderoleUrl);
    values.put("`width`", model.width);
    values.put("`height`", model.height);
    values.put("`markedForDeletion`", model.markedForDeletion ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Issue model, int start) {
    // Positions are 1-based and shifted by start, so with start 0 id binds to placeholder 1 and
    // markedForDeletion to 9, the same order as the column list in getCompiledStatementQuery.
    sqLiteStatement.bindStringOrNull(1 + start, model.id);
    sqLiteStatement.bindLong(2 + start, model.bytesOfAllZips);
    sqLiteStatement.bindLong(3 + start, model.isFullyDownloaded ? 1L : 0L);
    sqLiteStatement.bindLong(4 + start, model.isReadable ? 1L : 0L);
    sqLiteStatement.bindNumberOrNull(5 + start, model.saveDate != null ? dateConverter.getDBValue(model.saveDate) : null);
    sqLiteStatement.bindStringOrNull(6 + start, model.banderoleUrl);
    sqLiteStatement.bindDouble(7 + start, model.width);
    sqLiteStatement.bindDouble(8 + start, model.height);
    sqLiteStatement.bindLong(9 + start, model.markedForDeletion ? 1L : 0L);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, Issue model) {
    // Placeholders 1 to 9 fill the SET list of getUpdateStatementQuery and placeholder 10 fills
    // its WHERE clause; both take model.id, so the row is found by the id the model holds now.
    sqLiteStatement.bindStringOrNull(1, model.id);
    sqLiteStatement.bindLong(2, model.bytesOfAllZips);
    sqLiteStatement.bindLong(3, model.isFullyDownloaded ? 1L : 0L);
    sqLiteStatement.bindLong(4, model.isReadable ? 1L : 0L);
    sqLiteStatement.bindNumberOrNull(5, model.saveDate != null ? dateConverter.getDBValue(model.saveDate) : null);
    sqLiteStatement.bindStringOrNull(6, model.banderoleUrl);
    sqLiteStatement.bindDouble(7, model.width);
    sqLiteStatement.bindDouble(8, model.height);
    sqLiteStatement.bindLong(9, model.markedForDeletion ? 1L : 0L);
    sqLiteStatement.bindStringOrNull(10, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, Issue model) {
    // The only placeholder in getDeleteStatementQuery is the primary key id.
    sqLiteStatement.bindStringOrNull(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Issue model) {
    // The OrDefault readers fall back to a default value when the column is absent from the cursor
    // or NULL.
    model.id = cursor.getStringOrDefault("id");
    model.bytesOfAllZips = cursor.getLongOrDefault("bytesOfAllZips");
    int index_isFullyDownloaded = cursor.getColumnIndex("isFullyDownloaded");
    // A flag column that is absent or NULL reads as false; otherwise getBoolean interprets the
    // stored integer.
    if (index_isFullyDownloaded != -1 && !cursor.isNull(index_isFullyDownloaded)) {
      model.isFullyDownloaded = cursor.getBoolean(index_isFullyDownloaded);
    } else {
      model.isFullyDownloaded = false;
    }
    int index_isReadable = cursor.getColumnIndex("isReadable");
    if (index_isReadable != -1 && !cursor.isNull(index_isReadable)) {
      model.isReadable = cursor.getBoolean(index_isReadable);
    } else {
      model.isReadable = false;
    }
    int index_saveDate = cursor.getColumnIndex("saveDate");
    if (index_saveDate != -1 && !cursor.isNull(index_saveDate)) {
      // The stored Long goes back through the same dateConverter used when binding; a NULL or
      // absent column passes null to the converter instead.
      model.saveDate = dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_saveDate)));
    } else {
      model.saveDate = dateConverter.getModelValue((Long) null);
    }
    model.banderoleUrl = cursor.getStringOrDefault("banderoleUrl");
    model.width = cursor.getDoubleOrDefault("width");
    model.height = cursor.getDoubleOrDefault("height");
    int index_markedForDeletion = cursor.getColumnIndex("markedForDeletion");
    if (index_markedForDeletion != -1 && !cursor.isNull(index_markedForDeletion)) {
      model.markedForDeletion = cursor.getBoolean(index_markedForDeletion);
    } else {
      model.markedForDeletion = false;
    }
  }

  @Override
  public final boolean exists(Issue model, DatabaseWrapper wrapper) {
    // Builds a SELECT COUNT over the Issue table restricted by the primary-key clause and runs it
    // on the given wrapper.
    return SQLite.selectCountOf().from(Issue.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Issue model) {
    // id is the table's only key column, so one equality identifies the row.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final boolean delete(Issue model) {
    // The Issue row is removed first; its sub issues are then deleted one by one and its chapters
    // in one batch through the Chapter adapter. The return value reflects only the Issue row.
    boolean deleted = super.delete(model);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.delete();
      }
    }

    // Clears the model's in-memory child list once those rows have been deleted.
    model.subIssueList = null;
    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).deleteAll(model.getDbChapterList());
    }

    model.chapterList = null;
    return deleted;
  }

  @Override
  public final boolean delete(Issue model, DatabaseWrapper wrapper) {
    // Same cascade as delete(Issue), but every step runs on the supplied wrapper, so the parent
    // and child rows all go through the caller's database connection.
    boolean deleted = super.delete(model, wrapper);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.delete(wrapper);
      }
    }

    model.subIssueList = null;
    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).deleteAll(model.getDbChapterList(), wrapper);
    }

    model.chapterList = null;
    return deleted;
  }

  @Override
  public final boolean save(Issue model) {
    // Writes the Issue row, then each SubIssue through its own save and the chapters through the
    // Chapter adapter's saveAll; a null child list skips that step.
    boolean saved = super.save(model);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.save();
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).saveAll(model.getDbChapterList());
    }

    return saved;
  }

  @Override
  public final long insert(Issue model) {
    // Returns the value from the base insert of the Issue row; the children are inserted
    // afterwards and their results are discarded.
    long inserted = super.insert(model);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.insert();
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).insertAll(model.getDbChapterList());
    }

    return inserted;
  }

  @Override
  public final boolean update(Issue model) {
    // Children are updated in the same order as in save; their outcome does not change the
    // returned value.
    boolean updated = super.update(model);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.update();
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).updateAll(model.getDbChapterList());
    }

    return updated;
  }

  @Override
  public final boolean save(Issue model, DatabaseWrapper wrapper) {
    // The wrapper variants of save, insert and update mirror the ones above and pass the wrapper
    // to every child call.
    boolean saved = super.save(model, wrapper);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.save(wrapper);
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).saveAll(model.getDbChapterList(), wrapper);
    }

    return saved;
  }

  @Override
  public final long insert(Issue model, DatabaseWrapper wrapper) {
    long inserted = super.insert(model, wrapper);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.insert(wrapper);
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).insertAll(model.getDbChapterList(), wrapper);
    }

    return inserted;
  }

  @Override
  public final boolean update(Issue model, DatabaseWrapper wrapper) {
    boolean updated = super.update(model, wrapper);
    if (model.getDbSubIssueList() != null) {
      for (SubIssue item : model.getDbSubIssueList()) {
        item.update(wrapper);
      }
    }

    if (model.getDbChapterList() != null) {
      FlowManager.getModelAdapter(Chapter.class).updateAll(model.getDbChapterList(), wrapper);
    }

    return updated;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders in column order; bindToInsertStatement fills them, offset by its start
    // argument.
    return "INSERT INTO `Issue`(`id`,`bytesOfAllZips`,`isFullyDownloaded`,`isReadable`,`saveDate`,`banderoleUrl`,`width`,`height`,`markedForDeletion`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key; the three flags and saveDate are INTEGER columns, and width and
    // height are REAL.
    return "CREATE TABLE IF NOT EXISTS `Issue`(`id` TEXT, `bytesOfAllZips` INTEGER, `isFullyDownloaded` INTEGER, `isReadable` INTEGER, `saveDate` INTEGER, `banderoleUrl` TEXT, `width` REAL, `height` REAL, `markedForDeletion` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Issue` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Issue`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears both in SET and in WHERE, which is why bindToUpdateStatement binds ten values.
    return "UPDATE `Issue` SET `id`=?,`bytesOfAllZips`=?,`isFullyDownloaded`=?,`isReadable`=?,`saveDate`=?,`banderoleUrl`=?,`width`=?,`height`=?,`markedForDeletion`=? WHERE `id`=?";
  }
}
