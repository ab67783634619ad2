// Stand-in for the card-reader SDK's ReactiveReaderStatusListener: passes each status report on
// to an Rx stream that the adapters and the updater subscribe to.
package com.stripe.core.hardware.reactive.status

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.status.ReaderDisplayMessage
import com.stripe.core.hardware.status.ReaderEvent
import com.stripe.core.hardware.tipping.TipSelectionResult
import com.stripe.core.hardware.status.CancellationType
import com.stripe.core.hardware.status.DisconnectCause
import com.stripe.core.hardware.status.ReaderException
import com.stripe.core.hardware.status.ReaderInfo
import com.stripe.core.hardware.status.ReaderStatusListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ReactiveReaderStatusListener : ReaderStatusListener {
    private val readerConnect = PublishSubject.create<Reader>()
    private val readerDisconnect = PublishSubject.create<DisconnectCause>()
    private val readerDiscovery = PublishSubject.create<Set<Reader>>()
    private val readerInfo = PublishSubject.create<ReaderInfo>()
    private val readerBatteryInfo = PublishSubject.create<ReaderInfo>()
    private val readerException = PublishSubject.create<ReaderException>()
    private val sessionInitialized = PublishSubject.create<Unit>()
    private val sessionException = PublishSubject.create<ReaderException>()
    private val lowBattery = PublishSubject.create<Unit>()
    private val deviceBusy = PublishSubject.create<Unit>()
    private val cancellation = PublishSubject.create<CancellationType>()
    private val displayMessage = PublishSubject.create<ReaderDisplayMessage>()
    private val readerEvent = PublishSubject.create<ReaderEvent>()
    private val applicationSelectionRequest = PublishSubject.create<Unit>()
    private val accountTypeSelectionRequest = PublishSubject.create<Unit>()
    private val readerConfiguration = PublishSubject.create<Collection<ReaderConfiguration.ReaderType>>()
    private val tipSelectionResult = PublishSubject.create<TipSelectionResult>()

    val readerConnectObservable: Observable<Reader> get() = readerConnect
    val readerDisconnectObservable: Observable<DisconnectCause> get() = readerDisconnect
    val readerDiscoveryObservable: Observable<Set<Reader>> get() = readerDiscovery
    val readerInfoObservable: Observable<ReaderInfo> get() = readerInfo
    val readerBatteryInfoObservable: Observable<ReaderInfo> get() = readerBatteryInfo
    val readerExceptionObservable: Observable<ReaderException> get() = readerException
    val sessionInitializedObservable: Observable<Unit> get() = sessionInitialized
    val sessionExceptionObservable: Observable<ReaderException> get() = sessionException
    val readerLowBatteryObservable: Observable<Unit> get() = lowBattery
    val readerDeviceBusyObservable: Observable<Unit> get() = deviceBusy
    val readerCancellationObservable: Observable<CancellationType> get() = cancellation
    val readerDisplayMessageObservable: Observable<ReaderDisplayMessage> get() = displayMessage
    val readerEventObservable: Observable<ReaderEvent> get() = readerEvent
    val applicationSelectionRequestObservable: Observable<Unit> get() = applicationSelectionRequest
    val accountTypeSelectionRequestObservable: Observable<Unit> get() = accountTypeSelectionRequest
    /** The ways the reader is waiting to take a card. */
    val readerConfigurationObservable: Observable<Collection<ReaderConfiguration.ReaderType>> get() = readerConfiguration
    val readerTipSelectionResultObservable: Observable<TipSelectionResult> get() = tipSelectionResult

    override fun handleReaderConnect(reader: Reader) = readerConnect.onNext(reader)
    override fun handleReaderDisconnect(cause: DisconnectCause) = readerDisconnect.onNext(cause)
    override fun handleReaderDiscovery(readers: Set<Reader>) = readerDiscovery.onNext(readers)
    override fun handleDeviceInfo(readerInfo: ReaderInfo) {
        this.readerInfo.onNext(readerInfo)
        readerBatteryInfo.onNext(readerInfo)
    }
    override fun handleReaderException(exception: ReaderException) = readerException.onNext(exception)
    override fun handleSessionInitialized() = sessionInitialized.onNext(Unit)
    override fun handleSessionException(exception: ReaderException) = sessionException.onNext(exception)
    override fun handleLowBattery() = lowBattery.onNext(Unit)
    override fun handleDeviceBusy() = deviceBusy.onNext(Unit)
    override fun handleCancellation(cancellationType: CancellationType) = cancellation.onNext(cancellationType)

    override fun handleDisplayMessage(message: ReaderDisplayMessage) = displayMessage.onNext(message)
    override fun handleReaderEvent(event: ReaderEvent) = readerEvent.onNext(event)
    override fun handleApplicationSelectionRequest() = applicationSelectionRequest.onNext(Unit)
    override fun handleAccountTypeSelectionRequest() = accountTypeSelectionRequest.onNext(Unit)
    override fun handleReaderInput(readerTypes: Collection<ReaderConfiguration.ReaderType>) = readerConfiguration.onNext(readerTypes)
    fun handleTipSelectionResult(result: TipSelectionResult) = tipSelectionResult.onNext(result)
}
