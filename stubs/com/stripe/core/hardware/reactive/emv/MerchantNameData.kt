// Stand-in for the card-reader SDK's MerchantNameData (com.stripe.core.hardware.reactive.emv): the
// reader's merchant name setting (tag 9F4E), which carries the hash of the config the reader runs.
package com.stripe.core.hardware.reactive.emv

data class MerchantNameData(val merchantName: String, val configHash: String) {
    companion object {
        /** The setting as read: hex-encoded text; its last word is the config hash. */
        fun parseMerchantName(value: String): MerchantNameData {
            val text = if (value.length % 2 == 0 && value.all { it.isDigit() || it.uppercaseChar() in 'A'..'F' }) {
                String(value.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), Charsets.US_ASCII)
            } else {
                value
            }.trim { it.isWhitespace() || it == '\u0000' }
            return MerchantNameData(text, text.substringAfterLast(' '))
        }
    }
}
