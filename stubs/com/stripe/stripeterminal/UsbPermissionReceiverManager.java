// Stand-in for the card-reader SDK's UsbPermissionReceiverManager: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal;

import android.content.Context;
import android.hardware.usb.UsbManager;
import javax.inject.Provider;

public class UsbPermissionReceiverManager {
    private final Context context;
    private final UsbManager usbManager;

    public UsbPermissionReceiverManager(Context context, UsbManager usbManager) {
        this.context = context;
        this.usbManager = usbManager;
    }
}
