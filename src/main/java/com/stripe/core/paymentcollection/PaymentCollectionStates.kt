/*
 * Maps an EMV TLV blob to an InterfaceType by reading one tag, and sets up a file-private logger.
 */
package com.stripe.core.paymentcollection

import com.stripe.core.hardware.emv.InterfaceType
import com.stripe.core.hardware.emv.TlvMap.Companion.toTlvMap
import com.stripe.core.stripeterminal.log.Log

private val LOGGER = Log.getLogger<PaymentCollectionState>()

internal fun interfaceTypeFromTlv(blob: String): InterfaceType? {
    // Yields null when the blob does not parse into a TLV map, the tag is missing, or its value is
    // neither 05 nor 07.
    return blob.toTlvMap()?.let { tlvMap ->
        // 9F39 holds the POS entry mode
        return when (tlvMap["9F39"]) {
            null -> null
            "05" -> InterfaceType.CONTACT
            "07" -> InterfaceType.CONTACTLESS
            else -> null
        }
    }
}
