// Stand-in for the card-reader SDK's BluetoothBondStateReceiverManager: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal;

import android.content.Context;
import javax.inject.Provider;

public class BluetoothBondStateReceiverManager {
    private final Context context;

    public BluetoothBondStateReceiverManager(Context context) {
        this.context = context;
    }
}
