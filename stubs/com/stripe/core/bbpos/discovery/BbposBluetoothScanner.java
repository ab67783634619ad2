// Stand-in for the card-reader SDK's BbposBluetoothScanner: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.bbpos.discovery;

import android.bluetooth.le.BluetoothLeScanner;
import com.stripe.core.hardware.status.ReaderStatusListener;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public class BbposBluetoothScanner {
    private final CoroutineDispatcher dispatcher;
    private final ReaderStatusListener readerStatusListener;
    private final Provider<BluetoothLeScanner> scannerProvider;

    public BbposBluetoothScanner(CoroutineDispatcher dispatcher, ReaderStatusListener readerStatusListener, Provider<BluetoothLeScanner> scannerProvider) {
        this.dispatcher = dispatcher;
        this.readerStatusListener = readerStatusListener;
        this.scannerProvider = scannerProvider;
    }
}
