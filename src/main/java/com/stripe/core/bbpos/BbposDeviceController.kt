package com.stripe.core.bbpos

import android.bluetooth.BluetoothDevice
import android.graphics.Rect
import com.stripe.core.hardware.dagger.BluetoothUsbPinPadReaders
import java.util.Hashtable

/**
 * Operations available on a connected BBPOS device.
 */
interface BbposDeviceController {
    /**
     * Attempts a Bluetooth connection to the given device.
     *
     * @param device on which to operate.
     */
    fun connectBT(device: BluetoothDevice)

    /**
     * Disconnects the currently connected Bluetooth device.
     */
    fun disconnectBT()

    /**
     * Disconnects a serial reader.
     */
    fun disconnectSerial()

    /**
     * Queries the connected device for information about the device.
     */
    fun getDeviceInfo()

    /**
     * Queries the connected device for the device info values of the given [keys].
     */
    fun getDeviceInfoByKeys(keys: List<String>)

    fun cancelCheckCard()

    fun checkCard(data: Hashtable<String, Any>)

    fun cancelPinEntry()

    fun selectAccountType(accountType: BbposAccountType)

    fun cancelSelectAccountType()

    fun selectApplication(index: Int)

    fun cancelSelectApplication()

    fun setPinPadButtons(dataList: Hashtable<String, Rect>)

    @BluetoothUsbPinPadReaders
    fun enableInputAmount(configs: Hashtable<String, Any>)

    @BluetoothUsbPinPadReaders
    fun disableInputAmount()

    fun updateTerminalSettings(terminalSettings: String)

    fun readTerminalSetting(key: String)

    fun readAID(key: String)

    fun sendOnlineProcessResult(responseTLVHex: String?)

    fun startEmv(configs: Hashtable<String, Any>?)

    fun sendFinalConfirmResult(isApproved: Boolean)

    fun initSession(randomNumber: String)

    fun encryptDataWithSettings(data: Hashtable<String, Any>)

    fun updateAID(aid: Hashtable<String, String>)

    fun updateDisplaySettings(displaySettings: Hashtable<String, Any>)

    fun startBTScan(names: Array<String>?, timeout: Int)

    fun stopBTScan()

    fun startSerial()

    fun startUsb()

    fun startUsbWithDeviceName(deviceName: String)

    fun stopUsb()
}
