/*
 * Hands out the Context held by a ShelfModule, reading it through module.getContext on every call.
 * get forwards to provideContext, which turns a null Context into a NullPointerException.
 */
package at.apa.pdfwlclient.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
    private final ShelfModule module;

    public ContextFactory(ShelfModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return provideContext();
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(
                module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(ShelfModule module) {
        return new ContextFactory(module);
    }
}
