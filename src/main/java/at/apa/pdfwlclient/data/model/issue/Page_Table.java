/*
 * Maps Page objects to and from the `Page` table through DBFlow's ModelAdapter contract. It holds
 * one typed Property per column, the SQL text for create, insert, update and delete, the binders
 * that fill those statements' placeholders, and a cursor reader that rebuilds a Page from a row.
 * ALL_COLUMN_PROPERTIES, the creation and insert queries and the positional binders all list the
 * columns in the same order, and they must stay aligned. Rows are keyed by the pair id and
 * owningIssueId, and the subIssue link is stored as two foreign-key columns. The save, insert,
 * update and delete overrides run the base operation on the page and then repeat it on each of the
 * page's Block and NewsItem children.
 */
package at.apa.pdfwlclient.data.model.issue;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
public final class Page_Table extends ModelAdapter<Page> {

  /**
   * Each Property names one column of the table, so conditions such as width.eq(...) can be built
   * from it. getProperty maps a raw column name back to these same instances.
   */
  public static final Property<String> id = new Property<>(Page.class, "id");

  public static final Property<String> owningIssueId = new Property<>(Page.class, "owningIssueId");

  public static final Property<String> number = new Property<>(Page.class, "number");

  public static final Property<String> chapter = new Property<>(Page.class, "chapter");

  public static final Property<String> pageXml = new Property<>(Page.class, "pageXml");

  public static final Property<Boolean> isAdPage = new Property<>(Page.class, "isAdPage");

  public static final Property<Boolean> isDoublePage = new Property<>(Page.class, "isDoublePage");

  public static final Property<String> urlOfPageZip = new Property<>(Page.class, "urlOfPageZip");

  public static final Property<Integer> bytesOfPageZip = new Property<>(Page.class, "bytesOfPageZip");

  public static final Property<String> thumbnail = new Property<>(Page.class, "thumbnail");

  public static final Property<Double> width = new Property<>(Page.class, "width");

  public static final Property<Double> height = new Property<>(Page.class, "height");

  public static final Property<String> pdf = new Property<>(Page.class, "pdf");

  public static final Property<String> popover = new Property<>(Page.class, "popover");

  public static final Property<String> directory = new Property<>(Page.class, "directory");

  public static final Property<Boolean> isComplete = new Property<>(Page.class, "isComplete");

  public static final Property<String> subIssue_id = new Property<>(Page.class, "subIssue_id");

  public static final Property<String> subIssue_owningIssueId = new Property<>(Page.class, "subIssue_owningIssueId");

  /**
   * Lists all 18 columns in table order. getAllColumnProperties returns this array itself, not a
   * copy, so callers must not modify it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, number, chapter, pageXml, isAdPage, isDoublePage, urlOfPageZip, bytesOfPageZip, thumbnail, width, height, pdf, popover, directory, isComplete, subIssue_id, subIssue_owningIssueId};

  /**
   * The DatabaseDefinition is passed straight to ModelAdapter, which ties this adapter to that
   * database.
   */
  public Page_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Page> getModelClass() {
    return Page.class;
  }

  @Override
  public final Page newInstance() {
    // Returns a blank Page from the no-argument constructor for the framework to fill.
    return new Page();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves an already quoted name as it is, so
    // both "width" and "`width`" reach the `width` case. Any name that is not a column of this
    // table falls to the default and throws.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`owningIssueId`":
        return owningIssueId;
      case "`number`":
        return number;
      case "`chapter`":
        return chapter;
      case "`pageXml`":
        return pageXml;
      case "`isAdPage`":
        return isAdPage;
      case "`isDoublePage`":
        return isDoublePage;
      case "`urlOfPageZip`":
        return urlOfPageZip;
      case "`bytesOfPageZip`":
        return bytesOfPageZip;
      case "`thumbnail`":
        return thumbnail;
      case "`width`":
        return width;
      case "`height`":
        return height;
      case "`pdf`":
        return pdf;
      case "`popover`":
        return popover;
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
  public final void bindToInsertValues(ContentValues values, Page model) {

    // Keys are backtick-quoted column names. Booleans below become 1 or 0 to match their INTEGER
    // columns, so an isAdPage of true is stored as 1.
    values.put("`id`", model.id != null ? model.id : null);

    values.put("`owningIssueId`", model.owningIssueId != null ? model.owningIssueId : null);

    values.put("`number`", model.number != null ? model.number : null);

    values.put("`chapter`", model.chapter != null ? model.chapter : null);

    values.put("`pageXml`", model.pageXml != null ? model.pageXml : null);

    values.put("`isAdPage`", model.isAdPage ? 1 : 0);

    values.put("`isDoublePage`", model.isDoublePage ? 1 : 0);

    values.put("`urlOfPageZip`", model.urlOfPageZip != null ? model.urlOfPageZip : null);

    values.put("`bytesOfPageZip`", model.bytesOfPageZip);

    values.put("`thumbnail`", model.thumbnail != null ? model.thumbnail : null);

    values.put("`width`", model.width);

    values.put("`height`", model.height);

    values.put("`pdf`", model.pdf != null ? model.pdf : null);

    values.put("`popover`", model.popover != null ? model.popover : null);

    values.put("`directory`", model.directory != null ? model.directory : null);

    values.put("`isComplete`", model.isComplete ? 1 : 0);

    // A page with no subIssue stores NULL in both link columns. With a subIssue, only its two key
    // fields are written and none of its other data.
    if (model.subIssue != null) {
      values.put("`subIssue_id`", model.subIssue.id != null ? model.subIssue.id : null);
      values.put("`subIssue_owningIssueId`", model.subIssue.owningIssueId != null ? model.subIssue.owningIssueId : null);
    } else {
      values.putNull("`subIssue_id`");
      values.putNull("`subIssue_owningIssueId`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Page model, int start) {
    // Values are bound in the exact column order of getCompiledStatementQuery. SQLite parameters
    // are 1-based, so with start 0, id goes to slot 1 and subIssue_owningIssueId to slot 18. The
    // start offset lets a caller place these 18 values after other parameters.
    statement.bindStringOrNull(start + 1, model.id != null ? model.id : null);
    statement.bindStringOrNull(start + 2, model.owningIssueId != null ? model.owningIssueId : null);
    statement.bindStringOrNull(start + 3, model.number != null ? model.number : null);
    statement.bindStringOrNull(start + 4, model.chapter != null ? model.chapter : null);
    statement.bindStringOrNull(start + 5, model.pageXml != null ? model.pageXml : null);
    statement.bindLong(start + 6, model.isAdPage ? 1L : 0L);
    statement.bindLong(start + 7, model.isDoublePage ? 1L : 0L);
    statement.bindStringOrNull(start + 8, model.urlOfPageZip != null ? model.urlOfPageZip : null);
    // bytesOfPageZip is an int widened to long for the INTEGER column; width and height bind as
    // doubles for their REAL columns.
    statement.bindLong(start + 9, model.bytesOfPageZip);
    statement.bindStringOrNull(start + 10, model.thumbnail != null ? model.thumbnail : null);
    statement.bindDouble(start + 11, model.width);
    statement.bindDouble(start + 12, model.height);
    statement.bindStringOrNull(start + 13, model.pdf != null ? model.pdf : null);
    statement.bindStringOrNull(start + 14, model.popover != null ? model.popover : null);
    statement.bindStringOrNull(start + 15, model.directory != null ? model.directory : null);
    statement.bindLong(start + 16, model.isComplete ? 1L : 0L);
    if (model.subIssue != null) {
      statement.bindStringOrNull(start + 17, model.subIssue.id != null ? model.subIssue.id : null);
      statement.bindStringOrNull(start + 18, model.subIssue.owningIssueId != null ? model.subIssue.owningIssueId : null);
    } else {
      statement.bindNull(start + 17);
      statement.bindNull(start + 18);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Page model) {
    // Slots 1 to 18 fill the SET list of getUpdateStatementQuery in table order, and slots 19 and
    // 20 fill its WHERE clause. The row is therefore found by the model's current id and
    // owningIssueId, and those key columns are rewritten with the same values.
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindStringOrNull(2, model.owningIssueId != null ? model.owningIssueId : null);
    statement.bindStringOrNull(3, model.number != null ? model.number : null);
    statement.bindStringOrNull(4, model.chapter != null ? model.chapter : null);
    statement.bindStringOrNull(5, model.pageXml != null ? model.pageXml : null);
    statement.bindLong(6, model.isAdPage ? 1L : 0L);
    statement.bindLong(7, model.isDoublePage ? 1L : 0L);
    statement.bindStringOrNull(8, model.urlOfPageZip != null ? model.urlOfPageZip : null);
    statement.bindLong(9, model.bytesOfPageZip);
    statement.bindStringOrNull(10, model.thumbnail != null ? model.thumbnail : null);
    statement.bindDouble(11, model.width);
    statement.bindDouble(12, model.height);
    statement.bindStringOrNull(13, model.pdf != null ? model.pdf : null);
    statement.bindStringOrNull(14, model.popover != null ? model.popover : null);
    statement.bindStringOrNull(15, model.directory != null ? model.directory : null);
    statement.bindLong(16, model.isComplete ? 1L : 0L);
    if (model.subIssue != null) {
      statement.bindStringOrNull(17, model.subIssue.id != null ? model.subIssue.id : null);
      statement.bindStringOrNull(18, model.subIssue.owningIssueId != null ? model.subIssue.owningIssueId : null);
    } else {
      statement.bindNull(17);
      statement.bindNull(18);
    }
    // These two key binds must come after the 18 SET values, because their positions match the
    // WHERE placeholders at the end of the update query.
    statement.bindStringOrNull(19, model.id != null ? model.id : null);
    statement.bindStringOrNull(20, model.owningIssueId != null ? model.owningIssueId : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Page model) {
    // Binds only the composite key, in the order `id`=? AND `owningIssueId`=? used by
    // getDeleteStatementQuery.
    statement.bindStringOrNull(1, model.id != null ? model.id : null);
    statement.bindStringOrNull(2, model.owningIssueId != null ? model.owningIssueId : null);
  }

  @Override
  public final String getCreationQuery() {
    // The composite primary key lets two pages share an id as long as their owningIssueId differs.
    // The foreign key points at the SubIssue table's own (id, owningIssueId) pair, and that
    // table's name is taken from FlowManager at run time. With NO ACTION, changing or removing a
    // sub issue does not cascade to its pages.
    return "CREATE TABLE IF NOT EXISTS `Page`(`id` TEXT, `owningIssueId` TEXT, `number` TEXT, `chapter` TEXT, `pageXml` TEXT, `isAdPage` INTEGER, `isDoublePage` INTEGER, `urlOfPageZip` TEXT, `bytesOfPageZip` INTEGER, `thumbnail` TEXT, `width` REAL, `height` REAL, `pdf` TEXT, `popover` TEXT, `directory` TEXT, `isComplete` INTEGER, `subIssue_id` TEXT ,`subIssue_owningIssueId` TEXT, PRIMARY KEY(`id`, `owningIssueId`), FOREIGN KEY(`subIssue_id`, `subIssue_owningIssueId`) REFERENCES " + FlowManager.getTableName(SubIssue.class) + "(`id`, `owningIssueId`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Page model) {
    // Columns are read by name, so the cursor may come from a projection that lacks some of them.
    // The OrDefault readers fall back to a default when a column is absent or NULL. The boolean
    // columns are checked by hand, so an absent or NULL value becomes false.
    model.id = cursor.getStringOrDefault("id");
    model.owningIssueId = cursor.getStringOrDefault("owningIssueId");
    model.number = cursor.getStringOrDefault("number");
    model.chapter = cursor.getStringOrDefault("chapter");
    model.pageXml = cursor.getStringOrDefault("pageXml");
    int index_isAdPage = cursor.getColumnIndex("isAdPage");
    if(index_isAdPage != -1 && !cursor.isNull(index_isAdPage)) {
      model.isAdPage = cursor.getBoolean(index_isAdPage);
    } else {
      model.isAdPage = false;
    }
    int index_isDoublePage = cursor.getColumnIndex("isDoublePage");
    if(index_isDoublePage != -1 && !cursor.isNull(index_isDoublePage)) {
      model.isDoublePage = cursor.getBoolean(index_isDoublePage);
    } else {
      model.isDoublePage = false;
    }
    model.urlOfPageZip = cursor.getStringOrDefault("urlOfPageZip");
    model.bytesOfPageZip = cursor.getIntOrDefault("bytesOfPageZip");
    model.thumbnail = cursor.getStringOrDefault("thumbnail");
    model.width = cursor.getDoubleOrDefault("width");
    model.height = cursor.getDoubleOrDefault("height");
    model.pdf = cursor.getStringOrDefault("pdf");
    model.popover = cursor.getStringOrDefault("popover");
    model.directory = cursor.getStringOrDefault("directory");
    int index_isComplete = cursor.getColumnIndex("isComplete");
    if(index_isComplete != -1 && !cursor.isNull(index_isComplete)) {
      model.isComplete = cursor.getBoolean(index_isComplete);
    } else {
      model.isComplete = false;
    }
    // subIssue is rebuilt only when both link columns exist and are non-null, and the new SubIssue
    // then carries just those two keys. If either column is absent or NULL, subIssue is set to
    // null, which clears any earlier value on a reused model.
    int index_subIssue_id = cursor.getColumnIndex("subIssue_id");
    int index_subIssue_owningIssueId = cursor.getColumnIndex("subIssue_owningIssueId");
    if(index_subIssue_id != -1 && !cursor.isNull(index_subIssue_id) && index_subIssue_owningIssueId != -1 && !cursor.isNull(index_subIssue_owningIssueId)) {
      model.subIssue = new SubIssue();
      model.subIssue.id = cursor.getString(index_subIssue_id);
      model.subIssue.owningIssueId = cursor.getString(index_subIssue_owningIssueId);
    } else {
      model.subIssue = null;
    }
  }

  @Override
  public final boolean exists(Page model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the page's key pair, so existence depends only on id and
    // owningIssueId and not on any other field.
    return SQLite.selectCountOf().from(Page.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Page model) {
    // Both parts of the key are joined with AND, because the table's primary key is the pair and
    // id alone is not unique.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id != null ? model.id : null));
    clause.and(owningIssueId.eq(model.owningIssueId != null ? model.owningIssueId : null));
    return clause;
  }

  @Override
  public final boolean delete(Page model) {
    // The page row is deleted first, then each Block and NewsItem the page holds. The returned
    // value is only the page's own result; the children's delete results are not part of it.
    // Afterwards blockList and newsItemList are set to null, so the in-memory model no longer
    // holds the deleted children.
    boolean deleted = super.delete(model);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.delete();
      }
    }
    model.blockList = null;
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.delete();
      }
    }
    model.newsItemList = null;
    return deleted;
  }

  @Override
  public final boolean delete(Page model, DatabaseWrapper wrapper) {
    // Follows the same sequence as delete(Page), except that the page and every child run their
    // statements on the given wrapper.
    boolean deleted = super.delete(model, wrapper);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.delete(wrapper);
      }
    }
    model.blockList = null;
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.delete(wrapper);
      }
    }
    model.newsItemList = null;
    return deleted;
  }

  @Override
  public final boolean save(Page model) {
    // The page row is written before its blocks and news items, and the returned boolean reflects
    // only the page. Each child save is issued in turn, and none of their results is checked.
    boolean saved = super.save(model);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.save();
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.save();
      }
    }
    return saved;
  }

  @Override
  public final long insert(Page model) {
    // Returns the row id from the page insert, and the children's insert results are discarded.
    // Inserting a page whose key already exists is left to the base insert and the table's primary
    // key constraint.
    long id = super.insert(model);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.insert();
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.insert();
      }
    }
    return id;
  }

  @Override
  public final boolean update(Page model) {
    // The child updates run whatever the page update returned, because updated is not checked
    // before the loops.
    boolean updated = super.update(model);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.update();
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.update();
      }
    }
    return updated;
  }

  @Override
  public final boolean save(Page model, DatabaseWrapper wrapper) {
    // The wrapper variants of save, insert and update repeat the logic of the variants without a
    // wrapper, passing the wrapper to each child call so that the page and its children use the
    // same connection.
    boolean saved = super.save(model, wrapper);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.save(wrapper);
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.save(wrapper);
      }
    }
    return saved;
  }

  @Override
  public final long insert(Page model, DatabaseWrapper wrapper) {
    long id = super.insert(model, wrapper);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.insert(wrapper);
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.insert(wrapper);
      }
    }
    return id;
  }

  @Override
  public final boolean update(Page model, DatabaseWrapper wrapper) {
    boolean updated = super.update(model, wrapper);
    if (model.getDbBlockList() != null) {
      for (Block blockListModel : model.getDbBlockList()) {
        blockListModel.update(wrapper);
      }
    }
    if (model.getDbNewsItemList() != null) {
      for (NewsItem newsItemListModel : model.getDbNewsItemList()) {
        newsItemListModel.update(wrapper);
      }
    }
    return updated;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The 18 placeholders correspond one-to-one to the slots bound in bindToInsertStatement.
    return "INSERT INTO `Page`(`id`,`owningIssueId`,`number`,`chapter`,`pageXml`,`isAdPage`,`isDoublePage`,`urlOfPageZip`,`bytesOfPageZip`,`thumbnail`,`width`,`height`,`pdf`,`popover`,`directory`,`isComplete`,`subIssue_id`,`subIssue_owningIssueId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Page` WHERE `id`=? AND `owningIssueId`=?";
  }

  @Override
  public final String getTableName() {
    // The name is quoted with backticks, the same form used in this class's SQL strings.
    return "`Page`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The 20 placeholders are the 18 SET columns followed by the two WHERE key columns, matching
    // bindToUpdateStatement.
    return "UPDATE `Page` SET `id`=?,`owningIssueId`=?,`number`=?,`chapter`=?,`pageXml`=?,`isAdPage`=?,`isDoublePage`=?,`urlOfPageZip`=?,`bytesOfPageZip`=?,`thumbnail`=?,`width`=?,`height`=?,`pdf`=?,`popover`=?,`directory`=?,`isComplete`=?,`subIssue_id`=?,`subIssue_owningIssueId`=? WHERE `id`=? AND `owningIssueId`=?";
  }
}
