/*
 * Creates a RemoteReaderResourceRepository from a ProxyRemoteReaderController and a
 * TerminalStatusManager, each held as a Provider. get() resolves both when an instance is
 * requested and passes them to newInstance, which calls the constructor; create() builds the
 * factory itself.
 */
package com.stripe.stripeterminal.resourcerepository;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.remotereadercontrollers.ProxyRemoteReaderController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteReaderResourceRepository_Factory implements Factory<RemoteReaderResourceRepository> {
    private final Provider<ProxyRemoteReaderController> proxyReaderControllerProvider;
    private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

    /**
     * The controller comes before the status manager here and in create() and newInstance(),
     * matching the RemoteReaderResourceRepository constructor.
     */
    public RemoteReaderResourceRepository_Factory(Provider<ProxyRemoteReaderController> proxyReaderControllerProvider, Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        this.proxyReaderControllerProvider = proxyReaderControllerProvider;
        this.terminalStatusManagerProvider = terminalStatusManagerProvider;
    }

    @Override
    public RemoteReaderResourceRepository get() {
        // Nothing is cached: every call resolves both providers and builds a new repository.
        return newInstance(this.proxyReaderControllerProvider.get(), this.terminalStatusManagerProvider.get());
    }

    public static RemoteReaderResourceRepository_Factory create(Provider<ProxyRemoteReaderController> proxyReaderControllerProvider, Provider<TerminalStatusManager> terminalStatusManagerProvider) {
        return new RemoteReaderResourceRepository_Factory(proxyReaderControllerProvider, terminalStatusManagerProvider);
    }

    public static RemoteReaderResourceRepository newInstance(ProxyRemoteReaderController proxyReaderController, TerminalStatusManager terminalStatusManager) {
        return new RemoteReaderResourceRepository(proxyReaderController, terminalStatusManager);
    }
}
