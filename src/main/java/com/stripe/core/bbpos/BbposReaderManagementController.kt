/*
 * Signs data on a BBPOS device and picks which signing methods to try based on the client device
 * type. getEncryptionMethodsToTry supplies the candidate list. signData maps the requested method
 * to its BBPOS equivalent, hex-encodes the data, and passes both to the device controller in one
 * settings table. Connection and reader info requests are passed unchanged to the injected
 * connection and info controllers.
 */
package com.stripe.core.bbpos

import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bytearray.Extensions.toHexString
import com.stripe.core.device.ClientDeviceType
import com.stripe.core.device.ClientDeviceTypeParser
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConnectionController
import com.stripe.core.hardware.ReaderEncryptionController.EncryptionMethod
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.ReaderManagementController
import java.util.Hashtable

internal class BbposReaderManagementController(
    private val deviceController: BbposDeviceController,
    private val bbposReaderConnectionController: BbposReaderConnectionController,
    private val bbposReaderInfoController: BbposReaderInfoController,
    private val clientDeviceTypeParser: ClientDeviceTypeParser,
) : ReaderManagementController,
    ReaderConnectionController, ReaderInfoController {

    // Maps each encryption method explicitly to its BBPOS counterpart; null when there is none
    private fun getBbposEncryptionMethod(
        encryptionMethod: EncryptionMethod
    ): BBDeviceController.EncryptionMethod? = when (encryptionMethod) {
        EncryptionMethod.AES_CMAC -> BBDeviceController.EncryptionMethod.AES_CMAC
        EncryptionMethod.MAC_ANSI_X9_19 -> BBDeviceController.EncryptionMethod.MAC_ANSI_X9_19
        else -> null
    }

    // ETNA devices only use MAC_ANSI_X9_19. All other device types try AES_CMAC first,
    // followed by MAC_ANSI_X9_19.
    override fun getEncryptionMethodsToTry(): List<EncryptionMethod> {
        // Both lists hold only methods that getBbposEncryptionMethod maps, so each entry returned
        // here leads to a device call in signData.
        return when (clientDeviceTypeParser.clientDeviceType) {
            ClientDeviceType.ETNA -> listOf(EncryptionMethod.MAC_ANSI_X9_19)
            else -> listOf(EncryptionMethod.AES_CMAC, EncryptionMethod.MAC_ANSI_X9_19)
        }
    }

    override fun signData(data: ByteArray, encryptionMethod: EncryptionMethod) {
        // A method with no BBPOS counterpart is skipped silently: nothing is sent to the device
        // and nothing is reported back.
        getBbposEncryptionMethod(encryptionMethod)?.let { bbposEncryptionMethod ->
            val settings = Hashtable<String, Any>()
            // The data goes to the device as a hex string under the data key, not as raw bytes.
            settings["data"] = data.toHexString()
            settings["encryptionMethod"] = bbposEncryptionMethod
            deviceController.encryptDataWithSettings(settings)
        }
    }

    /**
     * Connecting and disconnecting add no logic here; the connection controller does all the work.
     */
    override fun connect(reader: Reader) {
        bbposReaderConnectionController.connect(reader)
    }

    override fun disconnect(reader: Reader) {
        bbposReaderConnectionController.disconnect(reader)
    }

    override fun requestReaderBatteryInfo() {
        bbposReaderInfoController.requestReaderBatteryInfo()
    }

    override fun requestReaderInfo() {
        bbposReaderInfoController.requestReaderInfo()
    }

    companion object {
        const val TAG = "BbposReaderManagementController"
    }
}
