package com.stripe.core.hardware.tipping

import com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders

/**
 * Represents a result from attempt to select a tip amount.
 */
@BluetoothUsbPinPadReaders
sealed class TipSelectionResult
