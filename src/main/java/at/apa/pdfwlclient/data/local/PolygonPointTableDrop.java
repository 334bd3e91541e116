package at.apa.pdfwlclient.data.local;

import androidx.annotation.NonNull;

import com.raizlabs.android.dbflow.e.b.b_2;
import com.raizlabs.android.dbflow.structure.b.i;

public class PolygonPointTableDrop extends b_2
{

	public PolygonPointTableDrop()
	{
	}

	@Override
	public void a(@NonNull i database)
	{
		// IF EXISTS keeps this from failing when the table is absent.
		database.a("DROP TABLE IF EXISTS PolygonPoint");
	}

}
