package at.apa.pdfwlclient.data.local;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class PolygonPointTableDrop extends b_2
{

	public PolygonPointTableDrop()
	{
	}

	@Override
	public void a(@NonNull DatabaseWrapper database)
	{
		// IF EXISTS keeps this from failing when the table is absent.
		database.a("DROP TABLE IF EXISTS PolygonPoint");
	}

}
