// Stand-in for the card-reader SDK's DeviceTypeExtensions (com.stripe.stripeterminal.internal.common.extensions):
// what a reader model can do. Only the readers with a screen and keypad take a tip on the reader.
package com.stripe.stripeterminal.internal.common.extensions

import com.stripe.stripeterminal.external.models.DeviceType

object DeviceTypeExtensions {
    /** A mobile reader, joined to the phone by Bluetooth or USB (its updates are installed through the SDK). */
    fun DeviceType.isMposDevice(): Boolean =
        this == DeviceType.CHIPPER_1X || this == DeviceType.CHIPPER_2X || this == DeviceType.STRIPE_M2 ||
            this == DeviceType.WISECUBE || this == DeviceType.WISEPAD_3

    /** A reader sold under the Shopify name; none of the device types here is one. */
    fun DeviceType.isShopifyDevice(): Boolean = false

    fun supportsOnReaderTipping(deviceType: DeviceType): Boolean =
        deviceType == DeviceType.WISEPAD_3 || deviceType == DeviceType.WISE_POS_E || deviceType == DeviceType.S7
}
