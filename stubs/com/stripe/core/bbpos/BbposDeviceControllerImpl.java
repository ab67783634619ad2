// Stand-in for the card-reader SDK's BbposDeviceControllerImpl: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import javax.inject.Provider;

public class BbposDeviceControllerImpl {
    private final BBDeviceController controller;

    public BbposDeviceControllerImpl(BBDeviceController controller) {
        this.controller = controller;
    }
}
