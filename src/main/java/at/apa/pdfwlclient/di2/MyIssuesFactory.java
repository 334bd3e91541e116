/*
 * Supplies an IssueListItem from ShelfModule.provideMyIssues and hands it the MenuHelper drawn
 * from documentStoreProvider. The provider is read on every call to get or provideIssueListItem,
 * not when the factory is built. create is the static form of the constructor.
 */
package at.apa.pdfwlclient.di2;

import at.apa.pdfwlclient.ui.main.shelf.myissues.IssueListItem;
import at.apa.pdfwlclient.util.MenuHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyIssuesFactory implements Factory {
    private final ShelfModule module;

    /**
     * Supplies the MenuHelper, the only argument that provideMyIssues receives.
     */
    private final Provider<MenuHelper> documentStoreProvider;

    public MyIssuesFactory(ShelfModule module, Provider<MenuHelper> documentStoreProvider) {
        this.module = module;
        this.documentStoreProvider = documentStoreProvider;
    }

    @Override
    public Object get() {
        return provideIssueListItem();
    }

    public IssueListItem provideIssueListItem() {
        // A null from the module throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(
                module.provideMyIssues(documentStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IssueListItem> create(ShelfModule module,
                                          Provider<MenuHelper> documentStoreProvider) {
        return new MyIssuesFactory(module, documentStoreProvider);
    }
}
