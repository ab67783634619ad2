// Stand-in for the card-reader SDK's PaymentMethodDataMaker (com.stripe.stripeterminal.internal.common.makers):
// builds the payment method data from what the reader read, a chip's EMV TLV or a swipe.
package com.stripe.stripeterminal.internal.common.makers

import com.stripe.core.hardware.emv.TlvMap.Companion.toTlvMap
import com.stripe.core.hardware.magstripe.MagStripeReadSuccess
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.internal.models.ReadMethod

object PaymentMethodDataMaker {
    /** EMV data; the POS entry mode (tag 9F39) tells a tap ("07") from an inserted chip. */
    fun newEmvData(tlvBlob: String): PaymentMethodData {
        val readMethod = if (tlvBlob.toTlvMap()?.get("9F39") == "07") ReadMethod.CONTACTLESS_EMV else ReadMethod.CONTACT_EMV
        return PaymentMethodData(readMethod = readMethod, tlvBlob = tlvBlob)
    }

    /** Swiped data; a swipe that replaced a chip read carries the fallback reason. */
    fun newMsrData(result: MagStripeReadSuccess, fallbackReason: String?): PaymentMethodData =
        PaymentMethodData(
            readMethod = if (fallbackReason == null) ReadMethod.MAGSTRIPE else ReadMethod.MAGSTRIPE_FALLBACK,
            magStripeData = result,
            fallbackReason = fallbackReason,
        )
}
