// Stand-in for the hardware scanner vendor SDK's device.sdk.ScanManager (a vendor jar that no registry
// serves): a plain device with the members the app calls. It keeps the decoder settings (prefix, postfix,
// terminator, result type) for the device, shared by every ScanManager instance as on the real device, and
// hands the last decode over to a DecodeResult. No scan engine runs here, so no decode ever arrives.
package device.sdk

import device.common.DecodeResult

class ScanManager {
    private object Device {
        var prefixEnable = 0
        var prefix = ""
        var postfixEnable = 0
        var postfix = ""
        var terminator = 0
        var resultType = 0
        var lastDecode: ByteArray? = null
    }

    fun aDecodeGetPrefixEnable(): Int = Device.prefixEnable

    fun aDecodeGetPrefix(): String = Device.prefix

    fun aDecodeGetPostfixEnable(): Int = Device.postfixEnable

    fun aDecodeGetPostfix(): String = Device.postfix

    fun aDecodeGetTerminator(): Int = Device.terminator

    fun aDecodeGetResultType(): Int = Device.resultType

    fun aDecodeSetResultType(resultType: Int) {
        Device.resultType = resultType
    }

    fun aDecodeGetResult(result: DecodeResult?) {
        result?.decodeValue = Device.lastDecode
    }
}
