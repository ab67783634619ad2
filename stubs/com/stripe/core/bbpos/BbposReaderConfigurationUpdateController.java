// Stand-in for the card-reader SDK's BbposReaderConfigurationUpdateController: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos;

import javax.inject.Provider;

public class BbposReaderConfigurationUpdateController {
    private final BbposDeviceController deviceController;

    public BbposReaderConfigurationUpdateController(BbposDeviceController deviceController) {
        this.deviceController = deviceController;
    }
}
