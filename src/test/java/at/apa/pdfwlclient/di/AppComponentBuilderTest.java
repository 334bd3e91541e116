package at.apa.pdfwlclient.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.job.DeleteIssuesJob;
import at.apa.pdfwlclient.data.soap.InitDataHandler;
import at.apa.pdfwlclient.data.soap.VoucherListHandler;

/**
 * The component the Application builds: one object per app-wide type, and the injections that
 * hand them out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppComponentBuilderTest {

    private static APAWlApp app() {
        return APAWlApp.from(RuntimeEnvironment.getApplication());
    }

    private static AppGraph graph() {
        return ((AppComponentBuilder) app().getComponent()).appGraph;
    }

    /** The injected fields are package-private in the targets' own packages. */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void twoInjectionsGetTheSameBusAndTheSameSettingsStore() throws Exception {
        // The monitor posts network changes on the bus the Application listens on.
        Object monitor = field(app(), "appStateController");
        assertSame(field(app(), "networkBus"), field(monitor, "eventBus"));

        InitDataHandler first = new InitDataHandler();
        InitDataHandler second = new InitDataHandler();
        assertNotNull(field(first, "appState"));
        assertSame(field(first, "appState"), field(second, "appState"));
    }

    @Test
    public void aSoapHandlerWithoutInjectFieldsGetsThemThroughItsInjector() throws Exception {
        VoucherListHandler handler = new VoucherListHandler(true);

        assertSame(graph().appConfig.get(), field(handler, "settings"));
        assertSame(graph().deviceHelper.get(), field(handler, "deviceInfo"));
    }

    @Test
    public void aJobGetsItsFields() throws Exception {
        DeleteIssuesJob job = new DeleteIssuesJob();

        app().getComponent().inject(job);

        assertSame(graph().issueRepository.get(), field(job, "repository"));
        assertSame(graph().fileStorage.get(), field(job, "settings"));
    }
}
