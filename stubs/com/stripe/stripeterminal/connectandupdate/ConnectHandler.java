// Stand-in for the card-reader SDK's ConnectHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.ReaderController;
import javax.inject.Provider;

public class ConnectHandler {
    private final ReaderController readerController;

    public ConnectHandler(ReaderController readerController) {
        this.readerController = readerController;
    }
}
