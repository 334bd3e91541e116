/*
 * Drops the PolygonPoint table with raw SQL; IF EXISTS lets the step succeed when the table is
 * already gone.
 */
package at.apa.pdfwlclient.data.local;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class PolygonPointTableDrop extends BaseMigration
{

	public PolygonPointTableDrop()
	{
	}

	@Override
	public void migrate(@NonNull DatabaseWrapper database)
	{
		database.execSQL("DROP TABLE IF EXISTS PolygonPoint");
	}

}
