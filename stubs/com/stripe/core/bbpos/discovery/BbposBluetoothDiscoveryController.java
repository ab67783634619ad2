// Stand-in for the card-reader SDK's BbposBluetoothDiscoveryController: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos.discovery;

import com.stripe.core.bbpos.BbposDeviceController;
import javax.inject.Provider;

public class BbposBluetoothDiscoveryController {
    private final BbposDeviceController bbposDeviceController;

    public BbposBluetoothDiscoveryController(BbposDeviceController bbposDeviceController) {
        this.bbposDeviceController = bbposDeviceController;
    }
}
