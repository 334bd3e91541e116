/*
 * Builds screen-level injectors: an ActivityModule yields an ActivityInjector, and a ShelfModule
 * yields a UiMembersInjector.
 */
package at.apa.pdfwlclient.di;

import at.apa.pdfwlclient.di2.ActivityModule;
import at.apa.pdfwlclient.di2.ShelfModule;

public interface SubcomponentFactory {
    ActivityInjector createComponent(ActivityModule activityModule);

    UiMembersInjector createComponent(ShelfModule mainActivityModule);
}
