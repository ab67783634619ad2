// Stand-in for the card-reader SDK's BbposProxyDiscoveryController: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos;

import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController;
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController;
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController;
import javax.inject.Provider;

public class BbposProxyDiscoveryController {
    private final DefaultBluetoothDiscoveryController defaultBluetoothDiscoveryController;
    private final BbposBluetoothDiscoveryController bbposBluetoothDiscoveryController;
    private final BbposUsbDiscoveryController usbDiscoveryController;

    public BbposProxyDiscoveryController(DefaultBluetoothDiscoveryController defaultBluetoothDiscoveryController, BbposBluetoothDiscoveryController bbposBluetoothDiscoveryController, BbposUsbDiscoveryController usbDiscoveryController) {
        this.defaultBluetoothDiscoveryController = defaultBluetoothDiscoveryController;
        this.bbposBluetoothDiscoveryController = bbposBluetoothDiscoveryController;
        this.usbDiscoveryController = usbDiscoveryController;
    }
}
