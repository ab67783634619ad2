// Stand-ins for the card-reader SDK's BBPOS Dagger modules (com.stripe.core.bbpos.dagger), written
// from the vendored factories: the (simulated) BBPOS device controller, its wrappers, and the
// platform services the BBPOS code needs.
package com.stripe.core.bbpos.dagger

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.hardware.usb.UsbManager
import a.CustServiceManager
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.bbpos.BbposDeviceControllerImpl
import com.stripe.core.bbpos.BbposManagementListener
import com.stripe.core.bbpos.BbposOtaListener
import com.stripe.core.bbpos.BbposPaymentCollectionListener
import com.stripe.core.bbpos.BbposPaymentCollector
import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController
import com.stripe.core.bbpos.BbposReaderController
import com.stripe.core.bbpos.BbposReaderManagementController
import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.bbpos.BbposTransactionListener
import com.stripe.core.hardware.DiscoveryController
import com.stripe.core.bbpos.BbposProxyDiscoveryController
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.ReaderManagementController
import com.stripe.core.hardware.emv.KernelController
import com.stripe.core.hardware.paymentcollection.PaymentCollector
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateController

internal class BbposModule(private val context: Context) {
    fun provideBBDeviceController(context: Context, listener: BbposTransactionListener): BBDeviceController =
        BBDeviceController.getInstance(context, listener)

    fun provideBBDeviceControllerPaymentCollection(context: Context, listener: BbposPaymentCollectionListener): BBDeviceController =
        BBDeviceController.getInstance(context, listener)

    fun provideBBDeviceOTAController(context: Context, listener: BbposOtaListener, controller: BBDeviceController): BBDeviceOTAController =
        BBDeviceOTAController()

    fun provideBbposDeviceController(controller: BBDeviceController): BbposDeviceController = BbposDeviceControllerImpl(controller)

    fun provideBluetoothAdapter(): BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

    fun provideBluetoothLeScanner(adapter: BluetoothAdapter): BluetoothLeScanner? = adapter.bluetoothLeScanner

    fun provideKernelController(bbposKernelController: com.stripe.core.bbpos.emv.KernelController): KernelController =
        bbposKernelController

    fun provideReaderController(bbposReaderController: BbposReaderController): ReaderController = bbposReaderController

    fun provideUpdateController(bbposReaderUpdateController: BbposReaderUpdateController): ReaderUpdateController =
        bbposReaderUpdateController

    fun provideConfigurationUpdateController(
        bbposReaderConfigurationUpdateController: BbposReaderConfigurationUpdateController
    ): ReaderConfigurationUpdateController = bbposReaderConfigurationUpdateController

    fun provideDiscoveryController(proxyDiscoveryController: BbposProxyDiscoveryController): DiscoveryController =
        proxyDiscoveryController

    fun provideUsbManager(context: Context): UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
}

internal class BbposManagementModule {
    fun provideBBDeviceManagementController(context: Context, listener: BbposManagementListener): BBDeviceController =
        BBDeviceController.getInstance(context, listener)

    fun provideBBDeviceOTAController(context: Context, listener: BbposOtaListener, controller: BBDeviceController): BBDeviceOTAController =
        BBDeviceOTAController()

    fun provideBbposDeviceController(controller: BBDeviceController): BbposDeviceController = BbposDeviceControllerImpl(controller)

    fun provideCustServiceManager(context: Context): CustServiceManager = CustServiceManager()

    fun provideConfigurationUpdateController(
        bbposReaderConfigurationUpdateController: BbposReaderConfigurationUpdateController
    ): ReaderConfigurationUpdateController = bbposReaderConfigurationUpdateController

    fun provideManagementController(controller: BbposReaderManagementController): ReaderManagementController = controller

    fun provideUpdateController(bbposReaderUpdateController: BbposReaderUpdateController): ReaderUpdateController =
        bbposReaderUpdateController
}

internal class BbposPaymentCollectModule {
    fun provideBbposDeviceControllerPaymentCollection(controller: BBDeviceController): BbposDeviceController =
        BbposDeviceControllerImpl(controller)

    fun providePaymentCollector(collector: BbposPaymentCollector): PaymentCollector = collector
}
