// Stand-in for the card-reader SDK's byte-array helpers (com.stripe.core.bytearray.Extensions):
// hex text to bytes and back.
package com.stripe.core.bytearray

object Extensions {
    private const val HEX_DIGITS = "0123456789ABCDEF"

    @JvmStatic
    fun ByteArray.toHexString(): String {
        val builder = StringBuilder(size * 2)
        for (byte in this) {
            val value = byte.toInt() and 0xFF
            builder.append(HEX_DIGITS[value ushr 4]).append(HEX_DIGITS[value and 0x0F])
        }
        return builder.toString()
    }

    @JvmStatic
    fun hexStringToByteArray(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Hex string must have an even length" }
        return ByteArray(hex.length / 2) { index ->
            ((Character.digit(hex[index * 2], 16) shl 4) + Character.digit(hex[index * 2 + 1], 16)).toByte()
        }
    }
}
