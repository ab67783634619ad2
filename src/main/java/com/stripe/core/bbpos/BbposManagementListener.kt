/*
 * Turns the reader's encrypt-data result into a SignedData for the SignedDataListener, or null
 * when signing failed or the ksn or mac entry is missing; each path calls handleSignedData exactly
 * once.
 */
package com.stripe.core.bbpos

import com.stripe.core.bytearray.Extensions
import com.stripe.core.hardware.ReaderEncryptionController
import com.stripe.core.hardware.emv.ConfigurationListener
import com.stripe.core.hardware.management.SignedDataListener
import com.stripe.core.hardware.status.ReaderStatusListener
import com.stripe.core.stripeterminal.log.Log
import java.util.Hashtable

/** A BBPOS-specific [BbposControllerListener] that forwards signed-data results. */

class BbposManagementListener(
    readerStatusListener: ReaderStatusListener,
    configurationListener: ConfigurationListener,
    private val signedDataListener: SignedDataListener
) : BbposControllerListener(readerStatusListener, configurationListener) {

    override fun onReturnEncryptDataResult(success: Boolean, data: Hashtable<String, String>) {
        LOGGER.d("onReturnEncryptDataResult $success")
        if (success) {
            val ksn = data["ksn"]
            val macStr = data["mac"]
            // Both entries are required; if either key is absent, the listener gets null instead
            // of a partial result.
            if (macStr != null && ksn != null) {
                LOGGER.d("Valid Signature Response data: $data")
                // The hex mac becomes raw bytes, then NO_WRAP Base64 with no line breaks; for
                // example, "0A0B" gives bytes 0x0A 0x0B and then "Cgs=". The encryption method is
                // fixed to UNKNOWN because it is not read from the result map.
                signedDataListener.handleSignedData(
                    SignedDataListener.SignedData(
                        ksn = ksn,
                        signature = android.util.Base64.encodeToString(
                            Extensions.hexStringToByteArray(macStr),
                            android.util.Base64.NO_WRAP
                        ),
                        encryptionMethod = ReaderEncryptionController.EncryptionMethod.UNKNOWN
                    )
                )
            } else {
                LOGGER.d("Invalid Signature Response $data")
                signedDataListener.handleSignedData(null)
            }
        } else {
            // When success is false, the map is only logged, and the listener still gets a null
            // result.
            LOGGER.d("Signing Failed $data")
            signedDataListener.handleSignedData(null)
        }
    }

    companion object {
        /**
         * One logger is shared by all instances of this class.
         */
        private val LOGGER = Log.getLogger(BbposManagementListener::class.java)
    }
}
