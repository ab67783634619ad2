package com.stripe.core.hardware.tipping

import com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders

/**
 *  Tip configurations need validation to ensure that the provided amount and currency code
 *  is compatible.
 */
@BluetoothUsbPinPadReaders
sealed class TipConfigValidationResult
