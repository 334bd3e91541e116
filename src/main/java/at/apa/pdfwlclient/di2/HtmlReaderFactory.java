/*
 * Builds an HtmlReaderNavigationAdapter through ActivityModule.provideHtmlReaderNavigationAdapter.
 * It passes a Context and a MenuHelper, both read from the injected providers at the moment get or
 * provideHtmlReaderNavigationAdapter runs. The constructor and create only store references. Each
 * call asks both providers and the module again.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import at.apa.pdfwlclient.ui.htmlreader.HtmlReaderNavigationAdapter;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HtmlReaderFactory implements Factory {
    private final ActivityModule module;

    private final Provider<Context> contextProvider;

    /**
     * Supplies the MenuHelper, which is the second argument to the module method.
     */
    private final Provider<MenuHelper> documentStoreProvider;

    public HtmlReaderFactory(ActivityModule module, Provider<Context> contextProvider,
                             Provider<MenuHelper> documentStoreProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.documentStoreProvider = documentStoreProvider;
    }

    @Override
    public Object get() {
        return provideHtmlReaderNavigationAdapter();
    }

    /**
     * A null from provideHtmlReaderNavigationAdapter throws NullPointerException with the message below.
     */
    public HtmlReaderNavigationAdapter provideHtmlReaderNavigationAdapter() {
        return Preconditions.checkNotNull(
                module.provideHtmlReaderNavigationAdapter(contextProvider.get(), documentStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * A static shortcut for the constructor with the same argument order: the module, then the
     * Context provider, then the MenuHelper provider.
     */
    public static Factory<HtmlReaderNavigationAdapter> create(ActivityModule module,
                                                        Provider<Context> contextProvider, Provider<MenuHelper> documentStoreProvider) {
        return new HtmlReaderFactory(module, contextProvider, documentStoreProvider);
    }
}
