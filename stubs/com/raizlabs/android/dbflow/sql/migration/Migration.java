// Stand-in for DBFlow 4.2 (com.raizlabs.android.dbflow), written from the app's calls:
// one step of a database upgrade, run for the version it is registered under.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
