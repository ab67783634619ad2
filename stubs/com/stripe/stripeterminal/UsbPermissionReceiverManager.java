// Stand-in for the card-reader SDK's UsbPermissionReceiverManager: holds what its Dagger factory builds it
// from, and carries the app's USB permission requests: the intent the system answers to, and a receiver that
// hands each answer (granted with the device, or denied) to the callbacks registered.
package com.stripe.stripeterminal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import java.util.function.Consumer;
import javax.inject.Provider;

public class UsbPermissionReceiverManager {
    public static final String ACTION_USB_PERMISSION = "com.stripe.stripeterminal.USB_PERMISSION";

    private final Context context;
    private final UsbManager usbManager;
    private BroadcastReceiver receiver;

    public UsbPermissionReceiverManager(Context context, UsbManager usbManager) {
        this.context = context;
        this.usbManager = usbManager;
    }

    public UsbManager getUsbManager() {
        return usbManager;
    }

    /** The intent the system sends the permission answer with. */
    public PendingIntent getPermissionIntent() {
        Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /** Hands each permission answer to [granted] (with the device) or [denied]; replaces earlier callbacks. */
    public synchronized void register(Consumer<UsbDevice> granted, Runnable denied) {
        unregister();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                    granted.accept(device);
                } else {
                    denied.run();
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
