// Stand-in for the card-reader SDK's CancelledHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal.connectandupdate;

import com.stripe.core.hardware.DiscoveryController;
import com.stripe.readerupdate.UpdateInstaller;
import javax.inject.Provider;

public class CancelledHandler {
    private final DiscoveryController discoveryController;
    private final UpdateInstaller updateInstaller;

    public CancelledHandler(DiscoveryController discoveryController, UpdateInstaller updateInstaller) {
        this.discoveryController = discoveryController;
        this.updateInstaller = updateInstaller;
    }
}
