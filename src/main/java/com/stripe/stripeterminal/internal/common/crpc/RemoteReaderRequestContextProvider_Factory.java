/*
 * Creates a RemoteReaderRequestContextProvider from ApplicationInformation and a
 * TerminalStatusManager. Both come through Providers stored at construction, and get() resolves
 * them only when an instance is requested, then calls newInstance, which runs the constructor. The
 * static create() builds the factory and the static newInstance() builds the object directly, so
 * generated components can use either.
 */
package com.stripe.stripeterminal.internal.common.crpc;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteReaderRequestContextProvider_Factory implements Factory<RemoteReaderRequestContextProvider> {
    private final Provider<ApplicationInformation> appInfoProvider;
    private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

    /**
     * Arguments keep the constructor's order, ApplicationInformation before TerminalStatusManager,
     * and create() and newInstance() use that same order.
     */
    public RemoteReaderRequestContextProvider_Factory(Provider<ApplicationInformation> appInfoProvider, Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        this.appInfoProvider = appInfoProvider;
        this.terminalStatusManagerProvider = terminalStatusManagerProvider;
    }

    @Override
    public RemoteReaderRequestContextProvider get() {
        // Both providers are resolved left to right on every call; nothing is cached in this
        // factory.
        return newInstance(this.appInfoProvider.get(), this.terminalStatusManagerProvider.get());
    }

    public static RemoteReaderRequestContextProvider_Factory create(Provider<ApplicationInformation> appInfoProvider, Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        return new RemoteReaderRequestContextProvider_Factory(appInfoProvider, terminalStatusManagerProvider);
    }

    public static RemoteReaderRequestContextProvider newInstance(ApplicationInformation appInfo, TerminalStatusManager terminalStatusManager) {
        return new RemoteReaderRequestContextProvider(appInfo, terminalStatusManager);
    }
}
