// Stand-in for the card-reader SDK's BbposBluetoothAdapterLegacy (com.stripe.stripeterminal.adapter): the
// BBPOS adapter for readers joined over Bluetooth. Discovery scans through the connection manager and
// reports the readers found (failing when the scan outlasts the timeout asked); a connection connects the
// reader's Bluetooth device and ends when the reader has reported its info.
package com.stripe.stripeterminal.adapter

import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerconnection.ConnectionType
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager
import com.stripe.stripeterminal.ConnectionTokenManager
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import com.stripe.stripeterminal.transaction.TransactionStateMachine
import io.reactivex.Scheduler
import java.util.Timer
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineDispatcher
import com.stripe.stripeterminal.external.models.Reader as StripeReader

internal class BbposBluetoothAdapterLegacy(
    private val apiClient: ApiClient,
    updateClient: UpdateClient,
    private val connectionTokenManager: ConnectionTokenManager,
    sessionTokenManager: SessionTokenManager,
    scheduler: Scheduler,
    dispatcher: CoroutineDispatcher,
    connectionManager: ConnectionManager,
    transactionManager: TransactionManager,
    updateManager: UpdateManager,
    configListener: ReactiveConfigurationListener,
    emvTransactionListener: ReactiveEmvTransactionListener,
    magstripeTransactionListener: ReactiveMagstripeTransactionListener,
    readerStatusListener: ReactiveReaderStatusListener,
    updateListener: ReactiveReaderUpdateListener,
    updateInstaller: UpdateInstaller,
    statusManager: TerminalStatusManager,
    transactionStateMachine: TransactionStateMachine,
    settingsRepository: SettingsRepository,
    private val bluetoothBondStateReceiverManager: BluetoothBondStateReceiverManager,
    featureFlagsRepository: FeatureFlagsRepository,
    readerUpdateController: BbposReaderUpdateController,
    readerInfoController: ReaderInfoController,
    private val applicationInformation: ApplicationInformation,
) : BbposAdapterLegacy(
    updateClient, sessionTokenManager, scheduler, dispatcher, connectionManager, transactionManager, updateManager,
    configListener, emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener,
    updateInstaller, statusManager, transactionStateMachine, settingsRepository, featureFlagsRepository,
    readerUpdateController, readerInfoController
) {
    override fun makeHardwareReader(reader: StripeReader): Reader? =
        reader.bluetoothDevice?.let { Reader.BluetoothReader.fromBluetoothDevice(it) }

    override fun makeConnectReaderOperation(reader: StripeReader): ConnectReaderOperation = ConnectBluetoothReaderOperation(reader)

    override fun makeDiscoverReadersOperation(config: DiscoveryConfiguration, listener: DiscoveryListener): DiscoverReadersOperation =
        DiscoverBluetoothReadersOperation(config, listener)

    private inner class ConnectBluetoothReaderOperation(private val reader: StripeReader) : ConnectReaderOperation() {
        override fun execute(): StripeReader? {
            val hardwareReader = makeHardwareReader(reader)
            if (hardwareReader == null) {
                setException(TerminalException(TerminalException.TerminalErrorCode.BLUETOOTH_ERROR, "The reader has no Bluetooth device"))
            } else {
                connectionManager.startConnect(hardwareReader)
            }
            return get()
        }

        override fun onConnectDevice(hebeReader: Reader) = readerInfoController.requestReaderInfo()

        override fun onReportReaderInfo(info: ReaderInfo) {
            info.firmwareVersion?.let { reader.softwareVersion = it }
            (info.batteryLevel ?: info.batteryPercentage?.let { it / 100f })?.let { reader.batteryLevel = it }
            connectionManager.endOperation()
            set(reader)
        }
    }

    /** Scans until cancelled; with a timeout, fails if it has not been cancelled by then. */
    internal inner class DiscoverBluetoothReadersOperation(
        private val config: DiscoveryConfiguration,
        private val listener: DiscoveryListener,
    ) : DiscoverReadersOperation() {
        /** Done once the discovery was cancelled. */
        val future = CompletableFuture<Unit>()

        override fun execute(): Void? {
            if (config.timeout > 0) {
                Timer().schedule(DiscoverTimeoutTask(this, this@BbposBluetoothAdapterLegacy), config.timeout * 1000L)
            }
            connectionManager.startDiscovery(listOf(Reader.BluetoothReader::class.java), ConnectionType.BLUETOOTH)
            return get()
        }

        override fun cancel(force: Boolean) {
            future.complete(Unit)
            connectionManager.endOperation()
            set(null)
        }

        override fun onUpdateDiscoveredReaders(readers: Set<Reader>) {
            listener.onUpdateDiscoveredReaders(
                readers.filterIsInstance<Reader.BluetoothReader>().map {
                    StripeReader(deviceType = deviceTypeOf(it), serialNumber = it.device.name, bluetoothDevice = it.device)
                }
            )
        }

        private fun deviceTypeOf(reader: Reader.BluetoothReader): DeviceType = when (reader) {
            is Reader.BluetoothReader.Chipper1xReader -> DeviceType.CHIPPER_1X
            is Reader.BluetoothReader.Chipper2xReader -> DeviceType.CHIPPER_2X
            is Reader.BluetoothReader.WisePad3Reader -> DeviceType.WISEPAD_3
            else -> DeviceType.UNKNOWN
        }
    }
}
