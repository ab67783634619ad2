/*
 * Supplies the CoroutineDispatcher that the module builds from an ExecutorService. get() pulls the
 * executor from its Provider and passes it, with the module, to the static
 * provideTransactionDispatcher, which generated components can also call directly.
 */
package com.stripe.stripeterminal.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class TerminalModule_ProvideTransactionDispatcherFactory implements Factory<CoroutineDispatcher> {
    private final Provider<ExecutorService> executorProvider;
    private final TerminalModule module;

    public TerminalModule_ProvideTransactionDispatcherFactory(TerminalModule module, Provider<ExecutorService> executorProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
    }

    @Override
    public CoroutineDispatcher get() {
        // The executor is fetched here and not in the constructor, so building the factory never
        // forces the executor to exist.
        return provideTransactionDispatcher(this.module, this.executorProvider.get());
    }

    public static TerminalModule_ProvideTransactionDispatcherFactory create(TerminalModule module, Provider<ExecutorService> executorProvider) {
        return new TerminalModule_ProvideTransactionDispatcherFactory(module, executorProvider);
    }

    public static CoroutineDispatcher provideTransactionDispatcher(TerminalModule module, ExecutorService executor) {
        // A null from the module becomes a NullPointerException instead of being returned.
        return Preconditions.checkNotNullFromProvides(module.provideTransactionDispatcher(executor));
    }
}
