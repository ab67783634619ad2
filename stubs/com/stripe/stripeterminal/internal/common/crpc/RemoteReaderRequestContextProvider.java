// Stand-in for the card-reader SDK's RemoteReaderRequestContextProvider: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.internal.common.crpc;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;
import javax.inject.Provider;

public class RemoteReaderRequestContextProvider {
    private final ApplicationInformation appInfo;
    private final TerminalStatusManager terminalStatusManager;

    public RemoteReaderRequestContextProvider(ApplicationInformation appInfo, TerminalStatusManager terminalStatusManager) {
        this.appInfo = appInfo;
        this.terminalStatusManager = terminalStatusManager;
    }
}
