// Stand-in for the card-reader SDK's BbposApplicator: installs the parts of an update package on the
// connected BBPOS reader one after another, reporting overall progress, and reconnects the reader
// when an installation drops the connection. The per-part steps are the vendored closures.
package com.stripe.readerupdate

import com.stripe.core.device.DeviceInfoRepository
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderConnectionController
import com.stripe.core.hardware.reactive.emv.ConfigurationHandler
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.core.hardware.status.DisconnectCause
import com.stripe.core.hardware.status.ReaderException
import com.stripe.core.hardware.updates.ReaderUpdateController
import com.stripe.core.hardware.updates.ReaderUpdateException
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.updater.Applicator
import io.reactivex.Observable
import io.reactivex.Scheduler
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BbposApplicator(
    private val ioDispatcher: CoroutineDispatcher,
    val scheduler: Scheduler,
    private val readerProvider: Provider<Reader>,
    val updateListener: ReactiveReaderUpdateListener,
    val statusListener: ReactiveReaderStatusListener,
    private val configurationHandler: ConfigurationHandler,
    val updateController: ReaderUpdateController,
    val readerConnectionController: ReaderConnectionController,
    private val deviceInfoRepository: DeviceInfoRepository,
) : Applicator<UpdatePackage, Flow<ProgressStatus>> {

    override fun apply(updatePackage: UpdatePackage): Flow<ProgressStatus> = flow {
        val reader = readerProvider.get()
        val parts = updatePackage.updates
        parts.forEachIndexed { index, part ->
            val install: () -> Unit = when (part) {
                is Update.Keys -> BbposApplicatorInstallKeysClosure(part, this@BbposApplicator)
                is Update.Config -> BbposApplicatorInstallConfigClosure(part, this@BbposApplicator)
                is Update.Firmware -> BbposApplicatorInstallFirmwareClosure(part, this@BbposApplicator)
                is Update.Settings -> {
                    { configurationHandler.installConfig(part.config, part.image) { updateListener.handleUpdateProgress(it) } }
                }
            }
            val progress = flow<Float> {
                BbposApplicatorAwaitInstallClosure(
                    updateListener.readerUpdateCompleteObservable.take(1),
                    this@BbposApplicator,
                    install,
                    reader,
                    needsReconnect = part is Update.Firmware,
                ).invoke(this)
            }
            progress.collect { value -> BbposApplicatorEmitProgessStatusClosure(value, index, parts.size, part).invoke(this) }
        }
    }.flowOn(ioDispatcher)

    fun cancel() = updateController.cancel()

    suspend fun waitForReconnect(
        connectObservable: Observable<Reader>,
        disconnectReplayObservable: Observable<DisconnectCause>,
        reader: Reader,
    ) {
        ReconnectWaiter(this, connectObservable, reader).run()
    }

    companion object {
        val LOGGER: Log = Log.getLogger(BbposApplicator::class.java)
        const val CONNECT_RETRY_QUANTUM_MILLIS = 1000L

        /** Progress until the update finishes; a reader or update failure ends it with that error. */
        fun makeUpdateObservable(
            updateFinishedObservable: Observable<Unit>,
            progressObservable: Observable<Float>,
            updateExceptionObservable: Observable<ReaderUpdateException>,
            readerExceptionObservable: Observable<ReaderException>,
        ): Observable<Float> = Observable.merge(
            progressObservable,
            updateExceptionObservable.flatMap { Observable.error<Float>(it) },
            readerExceptionObservable.flatMap { Observable.error<Float>(ReaderUpdateException(it.message ?: "Reader error", it)) },
        ).takeUntil(updateFinishedObservable)
            .concatWith(Observable.just(1f))
    }
}
