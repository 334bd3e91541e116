package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.AddOn;

import com.raizlabs.android.dbflow.e.b.a_2;
import com.raizlabs.android.dbflow.e.f;

public class AddOnColumnDefinition extends a_2<AddOn> {

    public AddOnColumnDefinition(Class<AddOn> table) {
        super(table);
    }

    @Override
    public void a() {
        // The column name is a plain string, so renaming the model field does not change it.
        a(f.INTEGER, "external");
    }
}
