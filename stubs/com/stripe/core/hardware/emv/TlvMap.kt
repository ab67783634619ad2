// Stand-in for the card-reader SDK's TlvMap (com.stripe.core.hardware.emv): an EMV BER-TLV blob in
// hex, read into tag -> value (both hex text).
package com.stripe.core.hardware.emv

class TlvMap private constructor(private val entries: Map<String, String>) {
    operator fun get(tag: String): String? = entries[tag.uppercase()]

    val tags: Set<String> get() = entries.keys

    companion object {
        /** The tags of the blob, or null when it is not well-formed TLV. */
        fun String.toTlvMap(): TlvMap? {
            val hex = uppercase()
            val entries = LinkedHashMap<String, String>()
            var i = 0
            fun byteAt(index: Int): Int = hex.substring(index, index + 2).toInt(16)
            try {
                while (i < hex.length) {
                    // Tag: one byte, or more when the low five bits are all set.
                    val tagStart = i
                    var first = byteAt(i)
                    i += 2
                    if (first and 0x1F == 0x1F) {
                        do {
                            first = byteAt(i)
                            i += 2
                        } while (first and 0x80 != 0)
                    }
                    val tag = hex.substring(tagStart, i)
                    // Length: short form, or long form with the number of length bytes.
                    var length = byteAt(i)
                    i += 2
                    if (length and 0x80 != 0) {
                        val count = length and 0x7F
                        length = 0
                        repeat(count) {
                            length = (length shl 8) or byteAt(i)
                            i += 2
                        }
                    }
                    val end = i + length * 2
                    if (end > hex.length) return null
                    entries[tag] = hex.substring(i, end)
                    i = end
                }
            } catch (e: RuntimeException) {
                return null
            }
            return TlvMap(entries)
        }
    }
}
