package at.apa.pdfwlclient.data.local;

import at.apa.pdfwlclient.data.model.issue.Issue;

import com.raizlabs.android.dbflow.e.b.a_2;
import com.raizlabs.android.dbflow.e.f;

public class IssueColumnDefinition extends a_2<Issue> {

    public IssueColumnDefinition(Class<Issue> table) {
        super(table);
    }

    @Override
    public void a() {
        // Both columns are named by string literals, so renaming model fields leaves them
        // unchanged.
        a(f.REAL, "width");
        a(f.REAL, "height");
    }
}
