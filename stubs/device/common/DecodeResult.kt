// Stand-in for the hardware scanner vendor SDK's device.common.DecodeResult (a vendor jar that no registry
// serves): holds one decode. Empty (no decode read) it reads as the SDK's "READ_FAIL".
package device.common

class DecodeResult {
    var decodeValue: ByteArray? = null

    fun recycle(): DecodeResult {
        decodeValue = null
        return this
    }

    override fun toString(): String = decodeValue?.let { String(it) } ?: "READ_FAIL"
}
