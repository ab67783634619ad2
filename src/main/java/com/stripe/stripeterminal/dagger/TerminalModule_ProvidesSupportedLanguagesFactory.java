package com.stripe.stripeterminal.dagger;

import i7.c_2;
import i7.e_2;

import java.util.List;

public final class TerminalModule_ProvidesSupportedLanguagesFactory implements c_2<List<String>> {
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
        return e_2.d(module.providesSupportedLanguages());
    }
}
