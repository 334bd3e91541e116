/*
 * Maps SubIssue objects to and from the `SubIssue` table as a DBFlow model adapter. The static
 * properties name the nine columns, and the bind methods fill statement placeholders in the same
 * column order used by the SQL strings returned further down. loadFromCursor reads a row back into
 * an object. issueDate is stored as a number through a DateConverter that the constructor takes
 * from the database holder; the static issueDate property reaches that converter through the
 * registered adapter instance. Every insert, update, save and delete first writes the parent row
 * and then repeats the same operation on the object's pages and sections.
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
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
public final class SubIssue_Table extends ModelAdapter<SubIssue> {
    /**
     * Holds the columns in table order, the same order as the INSERT column list and the binding
     * indexes.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<Long> bytesOfAllZips;
    public static final Property<String> contentType;
    public static final Property<String> directory;
    public static final Property<String> id;
    public static final TypeConvertedProperty<Long, Date> issueDate;
    public static final Property<String> mutationName;
    public static final Property<String> mutationShortcut;
    public static final Property<String> owningIssueId;
    public static final Property<String> thumbnailUrl;
    /**
     * Kept per instance rather than statically, so the static issueDate property must look up the
     * adapter instance to reach it.
     */
    final DateConverter global_typeConverterDateConverter;

    static {
        id = new Property<>(SubIssue.class, "id");
        owningIssueId = new Property<>(SubIssue.class, "owningIssueId");
        directory = new Property<>(SubIssue.class, "directory");
        mutationName = new Property<>(SubIssue.class, "mutationName");
        mutationShortcut = new Property<>(SubIssue.class, "mutationShortcut");
        contentType = new Property<>(SubIssue.class, "contentType");
        bytesOfAllZips = new Property<>(SubIssue.class, "bytesOfAllZips");
        // The getter casts whatever adapter FlowManager has registered for cls to SubIssue_Table,
        // so it only works when cls resolves to this adapter.
        issueDate = new TypeConvertedProperty<>(SubIssue.class, "issueDate", true, new TypeConvertedProperty.TypeConverterGetter() {
            public TypeConverter getTypeConverter(Class<?> cls) {
                return ((SubIssue_Table) FlowManager.getInstanceAdapter(cls)).global_typeConverterDateConverter;
            }
        });
        thumbnailUrl = new Property<>(SubIssue.class, "thumbnailUrl");
        // Must list exactly the columns of getCreationQuery in the same order; adding a column
        // means updating this array, the bind methods, loadFromCursor and every query string
        // together.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, owningIssueId, directory, mutationName, mutationShortcut, contentType, bytesOfAllZips, issueDate, thumbnailUrl};
    }

    public SubIssue_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder to have a DateConverter registered for Date; any other
        // converter type fails here with a ClassCastException.
        this.global_typeConverterDateConverter = (DateConverter) holder.getTypeConverterForClass(Date.class);
    }

    public final Class<SubIssue> getModelClass() {
        return SubIssue.class;
    }

    public final Property getProperty(String str) {
        // quoteIfNeeded wraps an unquoted name in backticks, so both "mutationName" and
        // "`mutationName`" reach the same case.
        switch (QueryBuilder.quoteIfNeeded(str)) {
            case "`id`":
                return id;
            case "`owningIssueId`":
                return owningIssueId;
            case "`directory`":
                return directory;
            case "`mutationName`":
                return mutationName;
            case "`mutationShortcut`":
                return mutationShortcut;
            case "`contentType`":
                return contentType;
            case "`bytesOfAllZips`":
                return bytesOfAllZips;
            case "`issueDate`":
                return issueDate;
            case "`thumbnailUrl`":
                return thumbnailUrl;
            // Any name that is not one of the nine columns, including a different capitalisation,
            // ends up here.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final String getTableName() {
        return "`SubIssue`";
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final void bindToInsertValues(ContentValues contentValues, SubIssue subIssue) {
        contentValues.put("`id`", subIssue.id);
        contentValues.put("`owningIssueId`", subIssue.owningIssueId);
        contentValues.put("`directory`", subIssue.directory);
        contentValues.put("`mutationName`", subIssue.mutationName);
        contentValues.put("`mutationShortcut`", subIssue.mutationShortcut);
        contentValues.put("`contentType`", subIssue.contentType);
        // bytesOfAllZips is a primitive long, so a value is always written and the column is never
        // NULL from this path.
        contentValues.put("`bytesOfAllZips`", Long.valueOf(subIssue.bytesOfAllZips));
        // A null date is stored as SQL NULL instead of being passed to the converter.
        contentValues.put("`issueDate`", subIssue.issueDate != null ? this.global_typeConverterDateConverter.getDBValue(subIssue.issueDate) : null);
        contentValues.put("`thumbnailUrl`", subIssue.thumbnailUrl);
    }

    /**
     * Positions start+1 to start+9 follow the VALUES list of getCompiledStatementQuery; with start
     * 0, id binds at 1 and thumbnailUrl at 9.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, SubIssue subIssue, int start) {
        statement.bindStringOrNull(start + 1, subIssue.id);
        statement.bindStringOrNull(start + 2, subIssue.owningIssueId);
        statement.bindStringOrNull(start + 3, subIssue.directory);
        statement.bindStringOrNull(start + 4, subIssue.mutationName);
        statement.bindStringOrNull(start + 5, subIssue.mutationShortcut);
        statement.bindStringOrNull(start + 6, subIssue.contentType);
        statement.bindLong(start + 7, subIssue.bytesOfAllZips);
        statement.bindNumberOrNull(start + 8, subIssue.issueDate != null ? this.global_typeConverterDateConverter.getDBValue(subIssue.issueDate) : null);
        statement.bindStringOrNull(start + 9, subIssue.thumbnailUrl);
    }

    /**
     * Eleven placeholders: 1 to 9 are the SET values and 10 and 11 are the WHERE key. Both come
     * from the object's current fields, so after id is changed on the object, an update looks for
     * a row under the new key and leaves the row with the old key untouched.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, SubIssue subIssue) {
        statement.bindStringOrNull(1, subIssue.id);
        statement.bindStringOrNull(2, subIssue.owningIssueId);
        statement.bindStringOrNull(3, subIssue.directory);
        statement.bindStringOrNull(4, subIssue.mutationName);
        statement.bindStringOrNull(5, subIssue.mutationShortcut);
        statement.bindStringOrNull(6, subIssue.contentType);
        statement.bindLong(7, subIssue.bytesOfAllZips);
        statement.bindNumberOrNull(8, subIssue.issueDate != null ? this.global_typeConverterDateConverter.getDBValue(subIssue.issueDate) : null);
        statement.bindStringOrNull(9, subIssue.thumbnailUrl);
        statement.bindStringOrNull(10, subIssue.id);
        statement.bindStringOrNull(11, subIssue.owningIssueId);
    }

    /**
     * Binds the two key columns in the order of getDeleteStatementQuery.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, SubIssue subIssue) {
        statement.bindStringOrNull(1, subIssue.id);
        statement.bindStringOrNull(2, subIssue.owningIssueId);
    }

    public final void loadFromCursor(FlowCursor cursor, SubIssue subIssue) {
        subIssue.id = cursor.getStringOrDefault("id");
        subIssue.owningIssueId = cursor.getStringOrDefault("owningIssueId");
        subIssue.directory = cursor.getStringOrDefault("directory");
        subIssue.mutationName = cursor.getStringOrDefault("mutationName");
        subIssue.mutationShortcut = cursor.getStringOrDefault("mutationShortcut");
        subIssue.contentType = cursor.getStringOrDefault("contentType");
        subIssue.bytesOfAllZips = cursor.getLongOrDefault("bytesOfAllZips");
        // The index is -1 when the cursor's projection lacks issueDate; that case and a NULL cell
        // both pass null to the converter instead of reading a long.
        int columnIndex = cursor.getColumnIndex("issueDate");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            subIssue.issueDate = this.global_typeConverterDateConverter.getModelValue((Long) null);
        } else {
            subIssue.issueDate = this.global_typeConverterDateConverter.getModelValue(Long.valueOf(cursor.getLong(columnIndex)));
        }
        subIssue.thumbnailUrl = cursor.getStringOrDefault("thumbnailUrl");
    }

    /**
     * Counts rows matching the composite key; the result is true when at least one row matches.
     */
    public final boolean exists(SubIssue subIssue, DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(SubIssue.class).where(new SQLOperator[]{getPrimaryConditionClause(subIssue)}).hasData(wrapper);
    }

    /**
     * Both key columns are ANDed to match PRIMARY KEY(id, owningIssueId); a null field produces an
     * equality test on null rather than being skipped.
     */
    public final OperatorGroup getPrimaryConditionClause(SubIssue subIssue) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(subIssue.id));
        clause.and(owningIssueId.eq(subIssue.owningIssueId));
        return clause;
    }

    public final String getCreationQuery() {
        // The key spans id and owningIssueId, so the same id may appear once per owning issue.
        return "CREATE TABLE IF NOT EXISTS `SubIssue`(`id` TEXT, `owningIssueId` TEXT, `directory` TEXT, `mutationName` TEXT, `mutationShortcut` TEXT, `contentType` TEXT, `bytesOfAllZips` INTEGER, `issueDate` INTEGER, `thumbnailUrl` TEXT, PRIMARY KEY(`id`, `owningIssueId`))";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `SubIssue`(`id`,`owningIssueId`,`directory`,`mutationName`,`mutationShortcut`,`contentType`,`bytesOfAllZips`,`issueDate`,`thumbnailUrl`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    public final SubIssue newInstance() {
        return new SubIssue();
    }

    /**
     * The parent row is deleted before its pages and sections. The returned flag reflects only the
     * parent's delete, and the children are deleted even when that flag is false. The cached
     * pageList and sectionList are cleared afterwards in either case.
     */
    public final boolean delete(SubIssue subIssue) {
        boolean delete = super.delete(subIssue);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.delete();
            }
        }
        subIssue.pageList = null;
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.delete();
            }
        }
        subIssue.sectionList = null;
        return delete;
    }

    /**
     * Same cascade as the single-argument delete, but every child delete runs on the given
     * wrapper, so parent and children use the same database connection.
     */
    public final boolean delete(SubIssue subIssue, DatabaseWrapper wrapper) {
        boolean delete = super.delete(subIssue, wrapper);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.delete(wrapper);
            }
        }
        subIssue.pageList = null;
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.delete(wrapper);
            }
        }
        subIssue.sectionList = null;
        return delete;
    }

    /**
     * Children are saved after the parent whether or not the parent save succeeded; their results
     * are not reflected in the returned value.
     */
    public final boolean save(SubIssue subIssue) {
        boolean save = super.save(subIssue);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.save();
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.save();
            }
        }
        return save;
    }

    /**
     * Returns the value from the parent insert alone; the child insert results are discarded.
     * Children are inserted even if the parent insert did not add a row.
     */
    public final long insert(SubIssue subIssue) {
        long insert = super.insert(subIssue);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.insert();
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.insert();
            }
        }
        return insert;
    }

    /**
     * Each page and section is updated after the parent, and a failed child update does not change
     * the returned flag.
     */
    public final boolean update(SubIssue subIssue) {
        boolean update = super.update(subIssue);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.update();
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.update();
            }
        }
        return update;
    }

    /**
     * Wrapper variant of save; children are saved on the same wrapper as the parent.
     */
    public final boolean save(SubIssue subIssue, DatabaseWrapper wrapper) {
        boolean save = super.save(subIssue, wrapper);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.save(wrapper);
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.save(wrapper);
            }
        }
        return save;
    }

    /**
     * Wrapper variant of insert; the returned value still comes only from the parent insert.
     */
    public final long insert(SubIssue subIssue, DatabaseWrapper wrapper) {
        long insert = super.insert(subIssue, wrapper);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.insert(wrapper);
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.insert(wrapper);
            }
        }
        return insert;
    }

    /**
     * Wrapper variant of update, passing the same wrapper to every page and section.
     */
    public final boolean update(SubIssue subIssue, DatabaseWrapper wrapper) {
        boolean update = super.update(subIssue, wrapper);
        if (subIssue.getDbPageList() != null) {
            for (Page page : subIssue.getDbPageList()) {
                page.update(wrapper);
            }
        }
        if (subIssue.getDbSectionList() != null) {
            for (Section section : subIssue.getDbSectionList()) {
                section.update(wrapper);
            }
        }
        return update;
    }

    public final String getDeleteStatementQuery() {
        // Placeholder order id then owningIssueId matches bindToDeleteStatement.
        return "DELETE FROM `SubIssue` WHERE `id`=? AND `owningIssueId`=?";
    }

    public final String getUpdateStatementQuery() {
        // The SET list also rewrites the key columns; its placeholder order must stay in step with
        // bindToUpdateStatement.
        return "UPDATE `SubIssue` SET `id`=?,`owningIssueId`=?,`directory`=?,`mutationName`=?,`mutationShortcut`=?,`contentType`=?,`bytesOfAllZips`=?,`issueDate`=?,`thumbnailUrl`=? WHERE `id`=? AND `owningIssueId`=?";
    }
}
