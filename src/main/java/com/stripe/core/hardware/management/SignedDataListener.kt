/*
 * Callback contract that hands a listener signed reader data: ksn, signature and encryption
 * method.
 */
package com.stripe.core.hardware.management

import com.stripe.core.hardware.ReaderEncryptionController

interface SignedDataListener {

    data class SignedData(
        val ksn: String,
        val signature: String,
        val encryptionMethod: ReaderEncryptionController.EncryptionMethod
    )

    /**
     * The argument is nullable, so implementations must cope with null.
     */
    fun handleSignedData(signedData: SignedData?)
}
