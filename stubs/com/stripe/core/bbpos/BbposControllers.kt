// Stand-ins for the card-reader SDK's BBPOS controllers that the vendored code builds and calls
// (com.stripe.core.bbpos): connecting to a reader, asking it about itself, and its update channel.
package com.stripe.core.bbpos

import com.stripe.core.hardware.Reader

/** The reader's firmware-update channel. */
interface BbposDeviceOtaController {
    fun installKeys(version: String)
    fun installConfig(version: String?, hex: String?)
    fun installFirmware(version: String?, hex: String?)
    fun cancel()
}

/** Connects to a reader over the link it is attached by. */
class BbposReaderConnectionController(
    private val deviceController: BbposDeviceController,
    private val otaController: BbposDeviceOtaController,
) {
    fun connect(reader: Reader) {
        when (reader) {
            is Reader.BluetoothReader -> deviceController.connectBT(reader.device)
            is Reader.UsbReader -> reader.device?.let { deviceController.startUsbWithDeviceName(it.deviceName) }
                ?: deviceController.startUsb()
            Reader.SerialReader -> deviceController.startSerial()
        }
    }

    fun disconnect(reader: Reader) {
        when (reader) {
            is Reader.BluetoothReader -> deviceController.disconnectBT()
            is Reader.UsbReader -> deviceController.stopUsb()
            Reader.SerialReader -> deviceController.disconnectSerial()
        }
    }
}

/** Asks the reader for its info table, which also carries the battery state. */
class BbposReaderInfoController(private val deviceController: BbposDeviceController) {
    fun requestReaderInfo() {
        deviceController.getDeviceInfo()
    }

    fun requestReaderBatteryInfo() {
        deviceController.getDeviceInfoByKeys(listOf("batteryPercentage", "isCharging"))
    }
}
