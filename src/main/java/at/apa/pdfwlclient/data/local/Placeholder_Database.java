/*
 * Builds the DBFlow definition of the Placeholder database. The constructor registers six
 * migrations, keyed by the schema versions 2 to 7, and a model adapter for each of twelve tables.
 * The overrides hand DBFlow the annotated Placeholder class and that class's name and version
 * constants, and they keep foreign keys off. DBFlow reads all of this when it opens or upgrades
 * the database, so a new table or schema change must be added here.
 */
package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.apacontentloader.models.ContentGroupTable;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItem;
import at.apa.pdfwlclient.apacontentloader.models.LoadableItemTable;
import at.apa.pdfwlclient.data.model.Bookmark_Table;
import at.apa.pdfwlclient.data.model.IssueLock_Table;
import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.model.issue.AddOn_Table;
import at.apa.pdfwlclient.data.model.issue.Block_Table;
import at.apa.pdfwlclient.data.model.issue.Chapter_Table;
import at.apa.pdfwlclient.data.model.issue.Issue;
import at.apa.pdfwlclient.data.model.issue.Issue_Table;
import at.apa.pdfwlclient.data.model.issue.NewsItem_Table;
import at.apa.pdfwlclient.data.model.issue.Page_Table;
import at.apa.pdfwlclient.data.model.issue.Section_Table;
import at.apa.pdfwlclient.data.model.issue.SubIssue_Table;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of the Placeholder database, in the form DBFlow's processor generates it: every
 * table adapter and the migrations by the version they lead to.
 */
public final class Placeholder_Database extends DatabaseDefinition {

    public Placeholder_Database(DatabaseHolder holder) {
        // Each key is the version a migration leads to. On an upgrade, DBFlow runs the migrations
        // whose keys lie above the installed version, up to the current version, in ascending
        // order. A new migration therefore needs the next number, and Placeholder.VERSION must be
        // raised to reach it.
        addMigration(2, new PolygonPointTableDrop());
        addMigration(3, new IssueColumnDefinition(Issue.class));
        addMigration(4, new ContentItemSizeColumnDefinition(LoadableItem.class));
        addMigration(5, new AddOnColumnDefinition(AddOn.class));
        addMigration(6, new ContentItemOpenFromPushColumnDefinition(LoadableItem.class));
        addMigration(7, new IssueMarkedForDeletionMigration());
        // Only the Issue and SubIssue adapters are also given the holder. The other ten adapters
        // take just this definition.
        addModelAdapter(new Issue_Table(holder, this), holder);
        addModelAdapter(new SubIssue_Table(holder, this), holder);
        addModelAdapter(new Page_Table(this), holder);
        addModelAdapter(new Section_Table(this), holder);
        addModelAdapter(new NewsItem_Table(this), holder);
        addModelAdapter(new AddOn_Table(this), holder);
        addModelAdapter(new Block_Table(this), holder);
        addModelAdapter(new Chapter_Table(this), holder);
        addModelAdapter(new Bookmark_Table(this), holder);
        addModelAdapter(new IssueLock_Table(this), holder);
        addModelAdapter(new ContentGroupTable(this), holder);
        addModelAdapter(new LoadableItemTable(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return Placeholder.class;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        // Returning false leaves SQLite foreign-key enforcement off, so the database does not
        // check references between these tables.
        return false;
    }

    @Override
    public final int getDatabaseVersion() {
        // A migration keyed above this value stays dormant until the version constant is raised to
        // at least its key.
        return Placeholder.VERSION;
    }

    @Override
    public final String getDatabaseName() {
        return Placeholder.NAME;
    }
}
