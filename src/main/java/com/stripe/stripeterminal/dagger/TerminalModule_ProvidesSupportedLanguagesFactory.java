/*
 * Supplies the module's list of supported language strings to Dagger; it has no other
 * dependencies, so only the module is stored.
 */
package com.stripe.stripeterminal.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class TerminalModule_ProvidesSupportedLanguagesFactory implements Factory<List<String>> {
    private final TerminalModule module;

    public TerminalModule_ProvidesSupportedLanguagesFactory(TerminalModule module) {
        this.module = module;
    }

    @Override
    public List<String> get() {
        return providesSupportedLanguages(this.module);
    }

    public static TerminalModule_ProvidesSupportedLanguagesFactory create(TerminalModule module) {
        return new TerminalModule_ProvidesSupportedLanguagesFactory(module);
    }

    public static List<String> providesSupportedLanguages(TerminalModule module) {
        // The module is asked again on each call, and a null list raises a NullPointerException
        // instead of reaching the caller.
        return Preconditions.checkNotNullFromProvides(module.providesSupportedLanguages());
    }
}
