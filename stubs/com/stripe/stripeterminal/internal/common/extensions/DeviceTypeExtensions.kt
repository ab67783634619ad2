// Stand-in for the card-reader SDK's DeviceTypeExtensions (com.stripe.stripeterminal.internal.common.extensions):
// what a reader model can do. Only the readers with a screen and keypad take a tip on the reader.
package com.stripe.stripeterminal.internal.common.extensions

import com.stripe.stripeterminal.external.models.DeviceType

object DeviceTypeExtensions {
    fun supportsOnReaderTipping(deviceType: DeviceType): Boolean =
        deviceType == DeviceType.WISEPAD_3 || deviceType == DeviceType.WISE_POS_E || deviceType == DeviceType.S7
}
