/*
 * Maps ContentGroup to the ContentGroup table for DBFlow: it binds the five columns to insert,
 * update and delete statements, reads rows back from cursors and builds the primary-key clause on
 * groupId. Every save, insert, update and delete also applies the same operation to the group's
 * LoadableItem rows through their own adapter, reading the list through getItems, which may first
 * load it from the database. Each operation comes in two forms, one using DBFlow's default
 * database and one taking a DatabaseWrapper, and the Object overloads only cast and delegate to
 * the typed methods.
 */
package at.apa.pdfwlclient.apacontentloader.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
public final class ContentGroupTable extends ModelAdapter {


    /**
     * Primary Key
     */
    public static final Property<String> groupIdProperty = new Property<>(ContentGroup.class, "groupId");

    /**
     * Nullable Long; loadFromCursor reads it with a null default, and bindNumberOrNull writes null
     * as SQL NULL.
     */
    public static final Property<Long> totalBytesProperty = new Property<>(ContentGroup.class, "totalBytes");

    /**
     * the issue id
     */
    public static final Property<String> issueIdProperty = new Property<>(ContentGroup.class, "issueId");

    public static final Property<String> pubDateProperty = new Property<>(ContentGroup.class, "pubDate");

    public static final Property<String> mutationProperty = new Property<>(ContentGroup.class, "mutation");

    /**
     * Lists the same five columns, in the same order, as the insert query and the bind methods.
     * getProperty and the creation query name them too, so a new column needs an entry in each.
     */
    public static final IProperty[] allColumnProperties = {groupIdProperty, totalBytesProperty, issueIdProperty, pubDateProperty, mutationProperty};

    public ContentGroupTable(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ContentGroup> getModelClass() {
        return ContentGroup.class;
    }

    /**
     * @return A new {@link ContentGroup}
     */
    public final ContentGroup createContentGroup() {
        return new ContentGroup();
    }

    /**
     * Gives a ContentGroup whose items are null, so a later getItems call on it queries the
     * LoadableItem table.
     */
    @Override
    public Object newInstance() {
        return createContentGroup();
    }

    /**
     * @return This table's name
     */
    @Override
    public final String getTableName() {
        return "`ContentGroup`";
    }

    /**
     * Gets the property for the given column name.
     */
    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks when they are missing, so both groupId and `groupId` find
        // the column. Any other name, including another table's column, throws
        // IllegalArgumentException.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`groupId`": {
                return groupIdProperty;
            }
            case "`totalBytes`": {
                return totalBytesProperty;
            }
            case "`issueId`": {
                return issueIdProperty;
            }
            case "`pubDate`": {
                return pubDateProperty;
            }
            case "`mutation`": {
                return mutationProperty;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * @return An array of column properties
     */
    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    /**
     * Puts the model's column values into the passed-in {@link ContentValues}.
     *
     * @param contentValues The content values we want to insert
     * @param model         The model to insert
     */
    public final void bindToInsertValues(ContentValues contentValues, ContentGroup model) {

        // Keys use the same backtick-quoted names as the creation query; only the five columns are
        // written, never the items or the counters.
        contentValues.put("`groupId`", model.getGroupId());
        contentValues.put("`totalBytes`", model.getTotalBytes());
        contentValues.put("`issueId`", model.getIssueId());
        contentValues.put("`pubDate`", model.getPubDate());
        contentValues.put("`mutation`", model.getMutation());
    }

    /**
     * Binds the model's values to the insert statement.
     *
     * @param databaseStatement       The statement we want to bind to
     * @param model                   The model to insert
     * @param associatedRowIdPosition Offset added to each bind position
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, ContentGroup model, int associatedRowIdPosition) {

        // The offset shifts every position: with 0 the values take positions 1 to 5, matching the
        // five placeholders of getCompiledStatementQuery; with 2 they take 3 to 7.
        databaseStatement.bindStringOrNull(1 + associatedRowIdPosition, model.getGroupId());
        // bindNumberOrNull binds SQL NULL when totalBytes is null.
        databaseStatement.bindNumberOrNull(2 + associatedRowIdPosition, model.getTotalBytes());
        databaseStatement.bindStringOrNull(3 + associatedRowIdPosition, model.getIssueId());
        databaseStatement.bindStringOrNull(4 + associatedRowIdPosition, model.getPubDate());
        databaseStatement.bindStringOrNull(5 + associatedRowIdPosition, model.getMutation());
    }

    /**
     * Binds the model's values to the update statement; the last position is the primary key.
     *
     * @param databaseStatement The statement we want to bind to
     * @param model             The model to update
     */
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, ContentGroup model) {

        // Positions 1 to 5 fill the SET list of getUpdateStatementQuery.
        databaseStatement.bindStringOrNull(1, model.getGroupId());
        databaseStatement.bindNumberOrNull(2, model.getTotalBytes());
        databaseStatement.bindStringOrNull(3, model.getIssueId());
        databaseStatement.bindStringOrNull(4, model.getPubDate());
        databaseStatement.bindStringOrNull(5, model.getMutation());
        // Position 6 is the WHERE key. It is the same groupId as position 1, so the row is found
        // by the model's current id and its key never changes.
        databaseStatement.bindStringOrNull(6, model.getGroupId());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, ContentGroup model) {

        // Fills the only placeholder of getDeleteStatementQuery, the group id.
        databaseStatement.bindStringOrNull(1, model.getGroupId());
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {

        // Casts and delegates; a model of any other class throws ClassCastException.
        this.bindToInsertValues(contentValues, (ContentGroup) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int associatedRowIdPosition) {

        this.bindToInsertStatement(databaseStatement, (ContentGroup) model, associatedRowIdPosition);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {

        this.bindToUpdateStatement(databaseStatement, (ContentGroup) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {

        this.bindToDeleteStatement(databaseStatement, (ContentGroup) model);
    }

    /**
     * Fills the model from the cursor and then loads its items.
     */
    public final void loadFromCursor(FlowCursor cursor, ContentGroup model) {

        // Reads by unquoted column name; a missing or null column gives the default, which is null
        // for these strings and for totalBytes.
        model.setGroupId(cursor.getStringOrDefault("groupId"));
        model.setTotalBytes(cursor.getLongOrDefault("totalBytes", null));
        model.setIssueId(cursor.getStringOrDefault("issueId"));
        model.setPubDate(cursor.getStringOrDefault("pubDate"));
        model.setMutation(cursor.getStringOrDefault("mutation"));

        // Loads the items eagerly, so each row read costs one extra query on the LoadableItem
        // table. The counters alreadyDownloaded and downloadedItems are not read and keep whatever
        // the model held.
        model.getItems();
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {

        this.loadFromCursor(cursor, (ContentGroup) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {

        return this.queryExists((ContentGroup) model, wrapper);
    }

    /**
     * Matches by primary key, if it exists or not
     *
     * @param model The model to check if exists for
     * @return Whether a row with the model's primary key exists
     */
    public final boolean queryExists(ContentGroup model, DatabaseWrapper wrapper) {

        // Counts rows matching the primary-key clause; hasData reports whether that count is above
        // zero.
        return SQLite.selectCountOf()
                .from(ContentGroup.class)
                .where(new SQLOperator[]{buildPrimaryClause(model)})
                .hasData(wrapper);
    }

    /**
     * @return The condition that matches the model's primary key
     */
    public final OperatorGroup buildPrimaryClause(ContentGroup model) {

        // Only groupId takes part, matching the table's primary key.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(groupIdProperty.eq(model.getGroupId()));
        return clause;
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {

        return buildPrimaryClause((ContentGroup) model);
    }

    @Override
    public boolean delete(Object model) {
        return deleteWithChildren((ContentGroup) model);
    }

    public final boolean deleteWithChildren(ContentGroup model) {
        // The group row goes first; getItems then still finds the child rows by group id, because
        // they are deleted only afterwards.
        boolean success = super.delete(model);
        // The children's delete result is ignored, so the return value tells only whether the
        // group row was removed.
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).deleteAll(model.getItems());
        }
        // Clears the cached list so a later getItems call queries again instead of returning items
        // that were just deleted.
        model.items = null;
        return success;
    }

    @Override
    public boolean delete(Object model, DatabaseWrapper wrapper) {
        return deleteWithChildrenTx((ContentGroup) model, wrapper);
    }

    public final boolean deleteWithChildrenTx(ContentGroup model, DatabaseWrapper wrapper) {
        // The child list comes from getItems, whose query does not use this wrapper, while both
        // deletes do.
        boolean success = super.delete(model, wrapper);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).deleteAll(model.getItems(), wrapper);
        }
        model.items = null;
        return success;
    }

    @Override
    public boolean save(Object model) {

        return saveWithChildren((ContentGroup) model);
    }

    public final boolean saveWithChildren(ContentGroup model) {
        // The return value reflects only the group row; the children's save result is not checked.
        boolean superValue = super.save(model);
        // When the group holds no items, getItems first loads the rows already stored for this
        // group id, and those are what saveAll receives.
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).saveAll(model.getItems());
        }
        return superValue;
    }

    @Override
    public long insert(Object model) {
        return insertWithChildren((ContentGroup) model);
    }

    public final long insertWithChildren(ContentGroup model) {
        // Returns the group row's insert result. When items is null or empty, the children passed
        // to insertAll are the ones getItems loads from the table.
        long superValue = super.insert(model);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).insertAll(model.getItems());
        }
        return superValue;
    }

    @Override
    public boolean update(Object model) {

        return updateWithChildren((ContentGroup) model);
    }

    public final boolean updateWithChildren(ContentGroup model) {

        // Same order as save: the group row first, then updateAll on the list that getItems
        // returns.
        boolean superValue = super.update(model);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).updateAll(model.getItems());
        }
        return superValue;
    }

    @Override
    public boolean save(Object model, DatabaseWrapper wrapper) {

        return saveWithChildrenTx((ContentGroup) model, wrapper);
    }

    public final boolean saveWithChildrenTx(ContentGroup model, DatabaseWrapper wrapper) {
        // Both writes use the wrapper, but getItems may query outside it when no items are held.
        boolean superValue = super.save(model, wrapper);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).saveAll(model.getItems(), wrapper);
        }
        return superValue;
    }

    @Override
    public long insert(Object model, DatabaseWrapper wrapper) {
        return insertWithChildrenTx((ContentGroup) model, wrapper);
    }

    public final long insertWithChildrenTx(ContentGroup model, DatabaseWrapper wrapper) {
        long superValue = super.insert(model, wrapper);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).insertAll(model.getItems(), wrapper);
        }
        return superValue;
    }

    @Override
    public boolean update(Object model, DatabaseWrapper wrapper) {

        return updateWithChildrenTx((ContentGroup) model, wrapper);
    }

    public final boolean updateWithChildrenTx(ContentGroup model, DatabaseWrapper wrapper) {

        boolean superValue = super.update(model, wrapper);
        if (model.getItems() != null) {
            FlowManager.getModelAdapter(LoadableItem.class).updateAll(model.getItems(), wrapper);
        }
        return superValue;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // The placeholders follow bindToInsertStatement's positions with an offset of 0.
        return "INSERT INTO `ContentGroup`(`groupId`,`totalBytes`,`issueId`,`pubDate`,`mutation`) VALUES (?,?,?,?,?)";
    }

    /**
     * @return The full creation query
     */
    @Override
    public final String getCreationQuery() {
        // groupId is the primary key. alreadyDownloaded, downloadedItems and the items list have
        // no column; the items live in the LoadableItem table instead.
        return "CREATE TABLE IF NOT EXISTS `ContentGroup`(`groupId` TEXT, `totalBytes` INTEGER, `issueId` TEXT, " +
                "`pubDate` TEXT, `mutation` TEXT, PRIMARY KEY(`groupId`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is filled by bindToDeleteStatement.
        return "DELETE FROM `ContentGroup` WHERE `groupId`=?";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Six placeholders: five SET values, then the WHERE key, all bound by
        // bindToUpdateStatement.
        return "UPDATE `ContentGroup` SET `groupId`=?,`totalBytes`=?,`issueId`=?," +
                "`pubDate`=?,`mutation`=? WHERE `groupId`=?";
    }

}
