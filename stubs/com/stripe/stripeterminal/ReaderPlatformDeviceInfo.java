// Stand-in for the card-reader SDK's ReaderPlatformDeviceInfo: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import javax.inject.Provider;

public class ReaderPlatformDeviceInfo {
    private final TerminalStatusManager statusManager;

    public ReaderPlatformDeviceInfo(TerminalStatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
