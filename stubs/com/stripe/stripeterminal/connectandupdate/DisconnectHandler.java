// Stand-in for the card-reader SDK's DisconnectHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;
import javax.inject.Provider;

public class DisconnectHandler {
    private final ReaderController readerController;

    public DisconnectHandler(ReaderController readerController) {
        this.readerController = readerController;
    }
}
