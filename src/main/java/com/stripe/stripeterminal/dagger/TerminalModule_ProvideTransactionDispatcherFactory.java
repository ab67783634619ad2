package com.stripe.stripeterminal.dagger;

import i7.c_2;
import i7.e_2;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class TerminalModule_ProvideTransactionDispatcherFactory implements c_2<i0_2> {
    private final Provider<ExecutorService> executorProvider;
    private final TerminalModule module;

    public TerminalModule_ProvideTransactionDispatcherFactory(TerminalModule module, Provider<ExecutorService> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    @Override
    public i0_2 get() {
        return provideTransactionDispatcher(this.module, this.executorProvider.get());
    }

    public static TerminalModule_ProvideTransactionDispatcherFactory create(TerminalModule module, Provider<ExecutorService> executorProvider) {
        return new TerminalModule_ProvideTransactionDispatcherFactory(module, executorProvider);
    }

    public static i0_2 provideTransactionDispatcher(TerminalModule module, ExecutorService executor) {
        return e_2.d(module.provideTransactionDispatcher(executor));
    }
}
