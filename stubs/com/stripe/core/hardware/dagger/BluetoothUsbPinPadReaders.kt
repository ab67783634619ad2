// Stand-in for the card-reader SDK's marker annotation for members only Bluetooth/USB PIN-pad
// readers use (com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders).
package com.stripe.core.hardware.dagger

@Retention(AnnotationRetention.SOURCE)
annotation class BluetoothUsbPinPadReaders
