/*
 * Implements the hardware kernel-controller interface by forwarding each EMV step to a
 * BbposDeviceController that is fetched lazily. The steps covered are card checks, session start,
 * PIN-pad layout, account and application selection, the online authorization result and final
 * confirmation. Every override is synchronized on the instance, so calls from different threads
 * reach the device one at a time. Cancellation uses the current Phase to pick the matching device
 * cancel or negative reply.
 */
package com.stripe.core.bbpos.emv

import android.graphics.Rect
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BbposAccountType
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.emv.AccountType
import com.stripe.core.hardware.emv.Phase
import dagger.Lazy
import java.util.Hashtable

class KernelController(
    private val deviceController: Lazy<BbposDeviceController>
) : com.stripe.core.hardware.emv.KernelController {

    @Synchronized override fun checkforInsertedCard() {
        // Asks the device to look only for an inserted card, using the CHECK_CARD_TIMEOUT_INSERTED
        // timeout. The options are passed as a Hashtable keyed by string.
        deviceController.get().checkCard(Hashtable<String, Any>(mapOf(
                "checkCardMode" to
                        BBDeviceController.CheckCardMode.INSERT,
                "checkCardTimeout" to
                        CHECK_CARD_TIMEOUT_INSERTED
        )))
    }

    @Synchronized override fun startSession(reader: Reader) {
        // The session token is the two constants written in hex and joined with no separator, with
        // no zero padding added.
        val tokenHex = java.lang.Long.toHexString(SHOPIFY_SESSION_TOKEN_1) +
                Integer.toHexString(SHOPIFY_SESSION_TOKEN_2)
        deviceController.get().initSession(tokenHex)
    }

    @Synchronized override fun startPinEntry() {
        // Each Rect is left, top, right, bottom. The three columns run at x 8–224, 240–478 and
        // 494–712. Rows are 112 pixels tall and start every 128 pixels (648, 776, 904 and so on),
        // and key0 spans all three columns.
        val buttonConfiguration = mapOf(
            "key1" to Rect(8, 648, 224, 760),
            "key2" to Rect(240, 648, 478, 760),
            "key3" to Rect(494, 648, 712, 760),
            "key4" to Rect(8, 776, 224, 888),
            "key5" to Rect(240, 776, 478, 888),
            "key6" to Rect(494, 776, 712, 888),
            "key7" to Rect(8, 904, 224, 1016),
            "key8" to Rect(240, 904, 478, 1016),
            "key9" to Rect(494, 904, 712, 1016),
            "key0" to Rect(8, 1032, 712, 1144),
            "cancel" to Rect(8, 1160, 224, 1272),
            "backspace" to Rect(240, 1160, 478, 1272),
            "enter" to Rect(494, 1160, 712, 1272)
        )
        deviceController.get().setPinPadButtons(Hashtable(buttonConfiguration))
    }

    @Synchronized override fun selectAccountType(accountType: AccountType) {
        val bbposAccountType = when (accountType) {
            AccountType.DEFAULT -> BbposAccountType.DEFAULT
            AccountType.CHECKING -> BbposAccountType.CHEQUE
            AccountType.SAVINGS -> BbposAccountType.SAVING
            AccountType.CREDIT -> BbposAccountType.CREDIT
        }
        deviceController.get().selectAccountType(bbposAccountType)
    }

    @Synchronized override fun selectApplication(applicationIndex: Int) {
        deviceController.get().selectApplication(applicationIndex)
    }

    @Synchronized override fun sendAuthResponse(tlvBlob: String) {
        deviceController.get().sendOnlineProcessResult(tlvBlob)
    }

    @Synchronized override fun sendConfirmation(isConfirmed: Boolean) {
        deviceController.get().sendFinalConfirmResult(isConfirmed)
    }

    @Synchronized override fun cancel(currentPhase: Phase) {
        when (currentPhase) {
            Phase.ACCOUNT_TYPE_SELECTION -> deviceController.get().cancelSelectAccountType()
            Phase.APPLICATION_SELECTION -> deviceController.get().cancelSelectApplication()
            Phase.PIN -> deviceController.get().cancelPinEntry()
            // Final confirmation has no separate cancel call, so a false result is sent instead.
            // The auth phase is ended by sending a null online result, and any other phase does
            // nothing.
            Phase.FINAL_CONFIRMATION -> deviceController.get().sendFinalConfirmResult(false)
            Phase.AUTH -> deviceController.get().sendOnlineProcessResult(null)
            else -> {}
        }
    }

    companion object {

        private const val SHOPIFY_SESSION_TOKEN_1 = 0xBCA29A9F
        private const val SHOPIFY_SESSION_TOKEN_2 = 0x64B94868

        private const val CHECK_CARD_TIMEOUT_INSERTED = 1
    }
}
