package com.stripe.stripeterminal.external.callable

/**
 * Implement this in your app to receive callbacks from the SDK
 * relating to interactions with a Bluetooth reader.
 */
interface BluetoothReaderListener : ReaderListener
