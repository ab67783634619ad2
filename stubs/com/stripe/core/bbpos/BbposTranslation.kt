// Stand-in for the card-reader SDK's BBPOS translation helpers (com.stripe.core.bbpos.BbposTranslation):
// turns the reader's swipe data and transaction results into the SDK's own types.
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.hardware.emv.TransactionResult
import com.stripe.core.hardware.magstripe.MagStripeReadFailure
import com.stripe.core.hardware.magstripe.MagStripeReadResult
import com.stripe.core.hardware.magstripe.MagStripeReadSuccess
import java.util.Hashtable

internal object BbposTranslation {
    /** The swipe's card data, or a failure when the reader returned no encrypted tracks. */
    fun extractMagStripeReadResult(cardData: Hashtable<String, String>): MagStripeReadResult {
        val encryptedTracks = cardData["encTrack2"] ?: cardData["encTracks"]
        return if (encryptedTracks.isNullOrEmpty()) {
            MagStripeReadFailure(MagStripeReadFailure.FailureType.MSR_FAILURE)
        } else {
            MagStripeReadSuccess(
                maskedPan = cardData["maskedPAN"],
                encryptedTracks = encryptedTracks,
                ksn = cardData["ksn"],
                serviceCode = cardData["serviceCode"],
            )
        }
    }

    fun toTransactionResult(result: BBDeviceController.TransactionResult): TransactionResult.Result = when (result) {
        BBDeviceController.TransactionResult.APPROVED -> TransactionResult.Result.APPROVED
        BBDeviceController.TransactionResult.DECLINED, BBDeviceController.TransactionResult.CARD_BLOCKED ->
            TransactionResult.Result.DECLINED
        BBDeviceController.TransactionResult.CANCELED -> TransactionResult.Result.CANCELED
        BBDeviceController.TransactionResult.ICC_CARD_REMOVED -> TransactionResult.Result.ICC_CARD_REMOVED
        BBDeviceController.TransactionResult.TERMINATED, BBDeviceController.TransactionResult.NOT_ICC ->
            TransactionResult.Result.TERMINATED
    }
}
