// Stand-in for the card-reader SDK's RemoteReaderResourceRepository: only its Dagger factory is vendored, so it holds
// what the factory builds it from and offers no other member.
package com.stripe.stripeterminal.resourcerepository;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.remotereadercontrollers.ProxyRemoteReaderController;

public class RemoteReaderResourceRepository {
    private final ProxyRemoteReaderController proxyReaderController;
    private final TerminalStatusManager terminalStatusManager;

    public RemoteReaderResourceRepository(ProxyRemoteReaderController proxyReaderController,
            TerminalStatusManager terminalStatusManager) {
        this.proxyReaderController = proxyReaderController;
        this.terminalStatusManager = terminalStatusManager;
    }
}
