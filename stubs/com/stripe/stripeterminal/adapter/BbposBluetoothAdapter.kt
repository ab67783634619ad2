// Stand-in for the card-reader SDK's coordinator-based BbposBluetoothAdapter (a whole adapter, not rebuilt):
// it holds what its vendored Dagger factory hands in, and the discovery operation and failure report that the
// vendored scan-timeout task uses. The app's Bluetooth readers run through BbposBluetoothAdapterLegacy.
package com.stripe.stripeterminal.adapter

import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.core.transaction.TransactionRepository
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.BluetoothBondStateReceiverManager
import com.stripe.stripeterminal.ConnectionTokenManager
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.connectandupdate.ConnectAndUpdateStateMachine
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import io.reactivex.Scheduler
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineDispatcher

@Suppress("UnusedPrivateProperty", "LongParameterList")
class BbposBluetoothAdapter internal constructor(
    private val apiClient: ApiClient,
    private val updateClient: UpdateClient,
    private val connectionTokenManager: ConnectionTokenManager,
    private val sessionTokenManager: SessionTokenManager,
    private val scheduler: Scheduler,
    private val dispatcher: CoroutineDispatcher,
    private val connectionManager: ConnectionManager,
    private val transactionManager: TransactionManager,
    private val updateManager: UpdateManager,
    private val configListener: ReactiveConfigurationListener,
    private val readerStatusListener: ReactiveReaderStatusListener,
    private val updateListener: ReactiveReaderUpdateListener,
    private val updateInstaller: UpdateInstaller,
    private val statusManager: TerminalStatusManager,
    private val settingsRepository: SettingsRepository,
    private val bluetoothBondStateReceiverManager: BluetoothBondStateReceiverManager,
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val readerUpdateController: BbposReaderUpdateController,
    private val readerInfoController: ReaderInfoController,
    private val applicationInformation: ApplicationInformation,
    private val transactionRepository: TransactionRepository,
    private val connectAndUpdateStateMachine: ConnectAndUpdateStateMachine,
    private val paymentCollectionWrapper: PaymentCollectionCoordinatorWrapper,
) {
    private var discovery: DiscoverBluetoothReadersOperation? = null

    /** A Bluetooth scan; its future is done once the scan ended, failed or was cancelled. */
    inner class DiscoverBluetoothReadersOperation {
        val future = CompletableFuture<Unit>()

        init {
            discovery = this
        }
    }

    /** Ends the running scan with the failure, and the connection manager's operation with it. */
    fun onFailure(e: TerminalException) {
        discovery?.future?.completeExceptionally(e)
        connectionManager.endOperation()
    }
}
