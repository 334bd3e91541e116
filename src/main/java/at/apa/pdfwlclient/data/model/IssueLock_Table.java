/*
 * Maps IssueLock objects to the IssueLock SQLite table through DBFlow's ModelAdapter. The two
 * Property constants name the columns, and the bind methods copy an object's fields into the
 * insert, update and delete statements. loadFromCursor fills an object from a row, and exists
 * looks for a row with the same issueId. issueId is the primary key, so each issue has at most one
 * row, and locked is stored as INTEGER 1 or 0. Each bind method must follow the placeholder order
 * of its matching SQL string.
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
public final class IssueLock_Table extends ModelAdapter<IssueLock> {
    public static final Property<String> issueId = new Property<String>((Class<?>) IssueLock.class, "issueId");
    
    public static final Property<Boolean> locked = new Property<Boolean>((Class<?>) IssueLock.class, "locked");
    
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{issueId, locked};
    
    public IssueLock_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }
    
    @Override
    public final Class<IssueLock> getModelClass() {
        return IssueLock.class;
    }
    
    @Override
    public final IssueLock newInstance() {
        return new IssueLock();
    }
    
    @Override
    public final Property getProperty(String columnName) {
        // Quotes the name first, so both issueId and `issueId` match. The hash switch only narrows
        // the candidates and equals confirms them, leaving index at -1 for any other name.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        byte index = -1;
        switch(quotedName.hashCode()) {
            case -1018250388:
                if (quotedName.equals("`issueId`")) {
                    index = 0;
                }
                break;
            case 144769590:
                if (quotedName.equals("`locked`")) {
                    index = 1;
                }
        }
        
        switch(index) {
            case 0:
                return issueId;
            case 1:
                return locked;
            default:
                // An unknown column name, such as one belonging to another table, ends here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
        }
    }
    
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }
    
    @Override
    public final void bindToInsertValues(ContentValues values, IssueLock issueLock) {
        values.put("`issueId`", issueLock.issueId);
        values.put("`locked`", issueLock.locked ? 1 : 0);
    }
    
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, IssueLock issueLock, int index) {
        // Positions start at index + 1 because the caller passes an offset. With index 0, issueId
        // binds to 1 and locked to 2, matching the two placeholders of the insert query.
        statement.bindStringOrNull(index + 1, issueLock.issueId);
        statement.bindLong(index + 2, issueLock.locked ? 1L : 0L);
    }
    
    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, IssueLock issueLock) {
        // Binds issueId twice, as the new value and as the WHERE key at position 3, following the
        // update query. The row is found by the id already stored in the object.
        statement.bindStringOrNull(1, issueLock.issueId);
        statement.bindLong(2, issueLock.locked ? 1L : 0L);
        statement.bindStringOrNull(3, issueLock.issueId);
    }
    
    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, IssueLock issueLock) {
        // Only the primary key is needed, bound to the single placeholder of the delete query.
        statement.bindStringOrNull(1, issueLock.issueId);
    }
    
    @Override
    public final void loadFromCursor(FlowCursor cursor, IssueLock issueLock) {
        issueLock.issueId = cursor.getStringOrDefault("issueId");
        // A missing locked column and a NULL value both load as false, so a partial row still
        // gives a usable object.
        int columnIndex = cursor.getColumnIndex("locked");
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            issueLock.locked = cursor.getBoolean(columnIndex);
        } else {
            issueLock.locked = false;
        }
    
    }
    
    @Override
    public final boolean exists(IssueLock issueLock, DatabaseWrapper wrapper) {
        // Counts rows matching the primary key clause; hasData is true when at least one such row
        // exists.
        return SQLite.selectCountOf().from(IssueLock.class).where(new SQLOperator[]{this.getPrimaryConditionClause(issueLock)}).hasData(wrapper);
    }
    
    @Override
    public final OperatorGroup getPrimaryConditionClause(IssueLock issueLock) {
        OperatorGroup clause = OperatorGroup.clause();
        // Matches on issueId alone, the table's only key column.
        clause.and(issueId.eq(issueLock.issueId));
        return clause;
    }
    
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `IssueLock`(`issueId`,`locked`) VALUES (?,?)";
    }
    
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets this statement run repeatedly without failing when the table is
        // already there.
        return "CREATE TABLE IF NOT EXISTS `IssueLock`(`issueId` TEXT, `locked` INTEGER, PRIMARY KEY(`issueId`))";
    }
    
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `IssueLock` WHERE `issueId`=?";
    }
    
    @Override
    public final String getTableName() {
        return "`IssueLock`";
    }
    
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `IssueLock` SET `issueId`=?,`locked`=? WHERE `issueId`=?";
    }
}
