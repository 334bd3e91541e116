package at.apa.pdfwlclient.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.di2.ActivityModule;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.ui.settings.PreferenceActivity;

/**
 * The activity injector BaseActivity builds for each screen: the app-wide objects from the graph,
 * and the objects one screen's parts must share held once per injector.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityComponentImplTest {

    private static AppComponentBuilder component() {
        return (AppComponentBuilder) APAWlApp.from(RuntimeEnvironment.getApplication()).getComponent();
    }

    /** The injected fields are package-private in the targets' own packages. */
    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Object field(Object target, String name) throws Exception {
        return field(target.getClass(), target, name);
    }

    @Test
    public void anActivityGetsBaseAndOwnFieldsInItsOnCreate() throws Exception {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class).create().get();
        AppGraph graph = component().appGraph;

        assertSame(graph.eventBus.get(), field(BaseActivity.class, activity, "eventBus"));
        assertSame(graph.appConfig.get(), field(BaseActivity.class, activity, "appInfo"));
        assertSame(graph.appSettings.get(), field(activity, "preferences"));
        assertSame(graph.statisticsManager.get(), field(activity, "appFeatures"));
    }

    @Test
    public void aReaderSharesItsDocumentAndAdManagerWithItsPagerAndPresenterButNotWithAnotherScreen()
            throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).get();
        PDFReaderActivity reader = new PDFReaderActivity();
        PDFReaderActivity other = new PDFReaderActivity();

        component().subcomponentFactory().createComponent(new ActivityModule(host)).inject(reader);
        component().subcomponentFactory().createComponent(new ActivityModule(host)).inject(other);

        Object documents = field(reader, "documentManager");
        assertNotNull(documents);
        assertSame(documents, field(field(reader, "pagerAdapter"), "registry"));
        assertSame(field(reader, "adManager"), field(field(reader, "issueController"), "adManager"));
        assertNotSame(documents, field(other, "documentManager"));
        assertSame(component().appGraph.issueEventBus.get(), field(other, "issueEventBus"));
    }
}
