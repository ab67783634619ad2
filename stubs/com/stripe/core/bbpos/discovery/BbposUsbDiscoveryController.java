// Stand-in for the card-reader SDK's BbposUsbDiscoveryController: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos.discovery;

import android.hardware.usb.UsbManager;
import com.stripe.core.hardware.status.ReaderStatusListener;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public class BbposUsbDiscoveryController {
    private final CoroutineDispatcher dispatcher;
    private final ReaderStatusListener readerStatusListener;
    private final UsbManager usbManager;

    public BbposUsbDiscoveryController(CoroutineDispatcher dispatcher, ReaderStatusListener readerStatusListener, UsbManager usbManager) {
        this.dispatcher = dispatcher;
        this.readerStatusListener = readerStatusListener;
        this.usbManager = usbManager;
    }
}
