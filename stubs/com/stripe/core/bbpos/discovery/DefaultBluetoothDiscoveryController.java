// Stand-in for the card-reader SDK's DefaultBluetoothDiscoveryController: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos.discovery;

import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.time.Clock;
import javax.inject.Provider;

public class DefaultBluetoothDiscoveryController {
    private final BbposBluetoothScanner bluetoothScanner;
    private final ReaderStatusListener readerStatusListener;
    private final Clock clock;

    public DefaultBluetoothDiscoveryController(BbposBluetoothScanner bluetoothScanner, ReaderStatusListener readerStatusListener, Clock clock) {
        this.bluetoothScanner = bluetoothScanner;
        this.readerStatusListener = readerStatusListener;
        this.clock = clock;
    }
}
