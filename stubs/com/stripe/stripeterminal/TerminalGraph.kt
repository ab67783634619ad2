// Stand-in for the card-reader SDK's Dagger component (not vendored, no Dagger generation here): builds the
// Terminal the way its vendored *_Factory classes say, by hand, for Bluetooth readers: the terminal session over
// the BBPOS Bluetooth adapter, down to the (simulated) BBPOS device controller, with the payment API client at
// the SDK's environment base URL. The few SDK parts that are only interfaces here (transaction and settings
// repositories, update installer, location check) are answered in place, in their plainest working form.
package com.stripe.stripeterminal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.core.bbpos.BbposDeviceController
import com.stripe.core.bbpos.BbposDeviceControllerImpl
import com.stripe.core.bbpos.BbposDeviceOtaController
import com.stripe.core.bbpos.BbposOtaListener
import com.stripe.core.bbpos.BbposProxyDiscoveryController
import com.stripe.core.bbpos.BbposReaderConfigurationUpdateController
import com.stripe.core.bbpos.BbposReaderConnectionController
import com.stripe.core.bbpos.BbposReaderController
import com.stripe.core.bbpos.BbposReaderInfoController
import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.bbpos.BbposTransactionListener
import com.stripe.core.bbpos.discovery.BbposBluetoothDiscoveryController
import com.stripe.core.bbpos.discovery.BbposBluetoothScanner
import com.stripe.core.bbpos.discovery.BbposUsbDiscoveryController
import com.stripe.core.bbpos.discovery.DefaultBluetoothDiscoveryController
import com.stripe.core.bbpos.emv.KernelController
import com.stripe.core.currency.Amount
import com.stripe.core.environment.Environment
import com.stripe.core.factoryimage.FactoryImageNotSupportedHelper
import com.stripe.core.featureflag.FeatureFlagsRepository
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.emv.KernelAuthResponseDelegate
import com.stripe.core.hardware.emv.QuickKernelAutomator
import com.stripe.core.hardware.reactive.emv.ReactiveConfigurationListener
import com.stripe.core.hardware.reactive.emv.ReactiveEmvTransactionListener
import com.stripe.core.hardware.reactive.magstripe.ReactiveMagstripeTransactionListener
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.restclient.IdempotencyGenerator
import com.stripe.core.restclient.RestClient
import com.stripe.core.storage.SharedPrefs
import com.stripe.core.stripeterminal.log.TraceManager
import com.stripe.core.time.DefaultClock
import com.stripe.core.transaction.AuthenticatedRestClient
import com.stripe.core.transaction.Settings
import com.stripe.core.transaction.SettingsRepository
import com.stripe.core.transaction.TransactionManager
import com.stripe.core.transaction.TransactionRepository
import com.stripe.proto.model.rest.UserAgent
import com.stripe.proto.terminal.terminal.pub.message.config.TippingConfigPb
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateClient
import com.stripe.readerupdate.UpdateInstaller
import com.stripe.readerupdate.UpdateManager
import com.stripe.readerupdate.UpdateSummary
import com.stripe.stripeterminal.adapter.BbposBluetoothAdapterLegacy_Factory
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager
import com.stripe.stripeterminal.internal.common.LocationHandler
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory
import com.stripe.stripeterminal.internal.common.callable.ProxyOfflineListener
import com.stripe.stripeterminal.internal.common.callable.ProxyTerminalListener
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import com.stripe.stripeterminal.introspection.LocationServicesValidator
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository
import com.stripe.stripeterminal.transaction.AccountSelectionHandler
import com.stripe.stripeterminal.transaction.ApplicationSelectionHandler
import com.stripe.stripeterminal.transaction.CancelledHandler
import com.stripe.stripeterminal.transaction.ChargeAttemptSummaryHandler
import com.stripe.stripeterminal.transaction.CheckForUpdateHandler
import com.stripe.stripeterminal.transaction.CollectHandler
import com.stripe.stripeterminal.transaction.CollectPaymentPresentHandler
import com.stripe.stripeterminal.transaction.ConnectHandler
import com.stripe.stripeterminal.transaction.DisconnectHandler
import com.stripe.stripeterminal.transaction.DiscoveryHandler
import com.stripe.stripeterminal.transaction.EmptyHandler
import com.stripe.stripeterminal.transaction.InstallUpdatesHandler
import com.stripe.stripeterminal.transaction.LanguageSelectionHandler
import com.stripe.stripeterminal.transaction.PaymentCompleteHandler
import com.stripe.stripeterminal.transaction.PaymentProcessingHandler
import com.stripe.stripeterminal.transaction.ReaderInfoHandler
import com.stripe.stripeterminal.transaction.RemoveHandler
import com.stripe.stripeterminal.transaction.SessionHandler
import com.stripe.stripeterminal.transaction.TippingSelectionHandler
import com.stripe.stripeterminal.transaction.TransactionStateMachine
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.OkHttpClient

internal object TerminalGraph {
    fun terminal(context: Context, tokenProvider: ConnectionTokenProvider, listener: TerminalListener): Terminal {
        val clock = DefaultClock()
        // The reader's events are observed on one transaction thread, apart from the session's own.
        val transactionThread = Executors.newSingleThreadExecutor()
        val scheduler = Schedulers.from(transactionThread)
        val dispatcher = transactionThread.asCoroutineDispatcher()
        val io = Executors.newCachedThreadPool().asCoroutineDispatcher()

        val proxyTerminalListener = ProxyTerminalListener().also { it.listener = Terminal.onMainThread(listener) }
        val statusManager = TerminalStatusManager(proxyTerminalListener)
        val tokenManager = ConnectionTokenManager(tokenProvider, { System.currentTimeMillis() }, Executors.newSingleThreadExecutor())
        val sessionTokenManager = SessionTokenManager_Factory.newInstance()
        val applicationInformation = ApplicationInformation()
        val transactionRepository = object : TransactionRepository {
            override var rpcSessionToken: String? = null
            private var amountTip: Amount? = null
            override fun resetContext() {
                amountTip = null
            }
            override fun setAmountTip(amountTip: Amount) {
                this.amountTip = amountTip
            }
            // A connected reader is activated with the payment API, whose session token then authorises its calls.
            override fun getTerminalActivationNeeded() = true
        }
        val settingsRepository = object : SettingsRepository {
            @Volatile
            private var settings = Settings()
            override fun getTippingConfig() = TippingConfigPb(emptyMap())
            override fun getSettings() = settings
            override fun setSettings(settings: Settings) {
                this.settings = settings
            }
        }
        val restClient = RestClient(
            OkHttpClient(),
            { Environment.Prod.restApiUrl },
            object : IdempotencyGenerator {
                override fun generateKey() = UUID.randomUUID().toString()
            },
        )
        val userAgent = UserAgent(applicationInformation.clientType, applicationInformation.clientVersion)
        val apiClient = ApiClient(
            ApiRequestFactory(context, applicationInformation, LocationHandler(), statusManager),
            AuthenticatedRestClient(restClient, { userAgent }, transactionRepository),
        )

        // The BBPOS reader: its device controller reports to the transaction listener, which passes the events on
        // to the reactive listeners the adapter observes.
        val configListener = ReactiveConfigurationListener()
        val emvTransactionListener = ReactiveEmvTransactionListener()
        val magstripeTransactionListener = ReactiveMagstripeTransactionListener()
        val readerStatusListener = ReactiveReaderStatusListener()
        val updateListener = ReactiveReaderUpdateListener()
        lateinit var connectionManager: ConnectionManager
        lateinit var readerController: BbposReaderController
        val connectedReader = javax.inject.Provider<Reader> { connectionManager.summary.device }
        lateinit var deviceController: BbposDeviceController
        val kernelController = KernelController { deviceController }
        val kernel = QuickKernelAutomator(kernelController, emvTransactionListener, connectedReader, KernelAuthResponseDelegate())
        val deviceListener = BbposTransactionListener(
            { readerController }, magstripeTransactionListener, kernel, configListener, readerStatusListener, connectedReader,
        )
        deviceController = BbposDeviceControllerImpl(BBDeviceController.getInstance(context, deviceListener))
        // In this stub every install and cancel returns at once and sends nothing to the reader,
        // unlike the SDK's OTA controller, which writes keys, config or firmware to the device.
        val otaController = object : BbposDeviceOtaController {
            override fun installKeys(version: String) = Unit
            override fun installConfig(version: String?, hex: String?) = Unit
            override fun installFirmware(version: String?, hex: String?) = Unit
            override fun cancel() = Unit
        }
        val readerInfoController = BbposReaderInfoController(deviceController)
        readerController = BbposReaderController(
            kernel, clock, deviceController, BbposReaderConnectionController(deviceController, otaController), readerInfoController, connectedReader,
        )
        val discoveryController = BbposProxyDiscoveryController(
            DefaultBluetoothDiscoveryController(
                BbposBluetoothScanner(dispatcher, readerStatusListener) {
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as android.bluetooth.BluetoothManager).adapter.bluetoothLeScanner
                },
                readerStatusListener, clock,
            ),
            BbposBluetoothDiscoveryController(deviceController),
            BbposUsbDiscoveryController(dispatcher, readerStatusListener, context.getSystemService(Context.USB_SERVICE) as android.hardware.usb.UsbManager),
        )
        connectionManager = ConnectionManager(discoveryController, readerController, kernelController)
        val readerUpdateController = BbposReaderUpdateController(otaController, updateListener, object : BbposOtaListener {})
        val featureFlags = FeatureFlagsRepository(SharedPrefs(context, Schedulers.io()) {}, FactoryImageNotSupportedHelper())
        val updateInstaller = object : UpdateInstaller {
            // No update service runs here, so no update is ever named for the reader.
            override fun install(updateSummary: UpdateSummary) = Unit
            // These streams never emit, complete or fail in this stub, unlike the SDK's installer,
            // which reports errors, completion, progress and cancellation through them, so
            // anything subscribed to them waits for good.
            override val readerUpdateExceptionObservable = Observable.never<com.stripe.core.hardware.updates.ReaderUpdateException>()
            override val readerUpdateCompleteObservable = Observable.never<Unit>()
            override val readerUpdateProgressObservable = Observable.never<Float>()
            override val readerUpdateCancelledObservable = Observable.never<Unit>()
        }
        val transactionStateMachine = TransactionStateMachine(
            EmptyHandler(transactionRepository), CheckForUpdateHandler(BbposReaderConfigurationUpdateController(deviceController)),
            CollectHandler(readerController), CollectPaymentPresentHandler(readerController), ConnectHandler(readerController),
            DisconnectHandler(readerController), DiscoveryHandler(discoveryController), InstallUpdatesHandler(updateInstaller),
            PaymentProcessingHandler(), PaymentCompleteHandler(readerStatusListener), SessionHandler(readerController),
            ApplicationSelectionHandler(), AccountSelectionHandler(), LanguageSelectionHandler(), ReaderInfoHandler(readerController),
            RemoveHandler(readerController), ChargeAttemptSummaryHandler(), CancelledHandler(),
            TippingSelectionHandler(readerController, transactionRepository, settingsRepository),
        )
        val adapter = BbposBluetoothAdapterLegacy_Factory.newInstance(
            apiClient, UpdateClient(null, null, null, featureFlags, settingsRepository, null), tokenManager, sessionTokenManager,
            scheduler, dispatcher, connectionManager, TransactionManager(kernel), UpdateManager(), configListener,
            emvTransactionListener, magstripeTransactionListener, readerStatusListener, updateListener, updateInstaller,
            statusManager, transactionStateMachine, settingsRepository, BluetoothBondStateReceiverManager(context), featureFlags,
            readerUpdateController, readerController, applicationInformation,
        ).also { it.init() } // its listener streams are subscribed before any operation runs
        val locationValidator = object : LocationServicesValidator {
            override fun validateLocationServices() {
                // This stub checks only that fine-location permission is granted, unlike the SDK,
                // which also fails when the device's location services are switched off.
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    throw TerminalException(TerminalException.TerminalErrorCode.LOCATION_SERVICES_DISABLED, "Location permission is not granted")
                }
            }
        }
        val session = TerminalSession_Factory.newInstance(
            adapter, apiClient, locationValidator, statusManager, tokenManager, sessionTokenManager, ProxyResourceRepository(apiClient),
            ChargeAttemptManager(), transactionRepository, ReaderBatteryInfoPoller(io, clock), TraceManager(),
        )
        return Terminal_Factory.newInstance(proxyTerminalListener, session, tokenManager, ProxyOfflineListener())
    }
}
