// Stand-in for the card-reader SDK's BbposAdapter (com.stripe.stripeterminal.adapter): the base of the
// BBPOS adapters built on the payment collection coordinator, whose subclasses are not vendored. It runs
// the three reader operations its vendored closures carry out: starting the reader session, reading the
// battery and checking the update service's target version. Publishing the state is the subclass's.
package com.stripe.stripeterminal.adapter

import com.stripe.core.bbpos.BbposReaderUpdateController
import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.ReaderInfoController
import com.stripe.core.hardware.reactive.status.ReactiveReaderStatusListener
import com.stripe.core.hardware.reactive.updates.ReactiveReaderUpdateListener
import com.stripe.readerconnection.ConnectionManager
import com.stripe.readerupdate.UpdateManager
import com.stripe.stripeterminal.external.models.ReaderBatteryInfo
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import com.stripe.stripeterminal.external.models.Reader as StripeReader

internal abstract class BbposAdapter(
    private val dispatcher: CoroutineDispatcher,
    internal val connectionManager: ConnectionManager,
    private val updateManager: UpdateManager,
    internal val readerStatusListener: ReactiveReaderStatusListener,
    internal val updateListener: ReactiveReaderUpdateListener,
    internal val readerUpdateController: BbposReaderUpdateController,
    internal val readerInfoController: ReaderInfoController,
    private val statusManager: TerminalStatusManager,
) : Adapter() {
    /** Publishes the connection and update state. */
    internal abstract fun update()

    /** The hardware reader for [reader], or null when it has none. */
    protected abstract fun makeHardwareReader(reader: StripeReader): Reader?

    override fun startSession(reader: StripeReader) {
        operationInProgress = StartSessionOperation(reader)
        operationInProgress.execute()
    }

    override fun requestReaderBatteryInfo(endPolling: () -> Unit): ReaderBatteryInfo? =
        RequestReaderBatteryInfoOperation().also { operationInProgress = it }.execute()

    override fun checkForUpdate(failSilently: Boolean): ReaderSoftwareUpdate? =
        CheckForUpdateOperation(failSilently).also { operationInProgress = it }.execute()

    internal inner class StartSessionOperation(private val reader: StripeReader) : ReaderOperation<Unit>() {
        override fun execute(): Unit? {
            val hardwareReader = makeHardwareReader(reader)
            if (hardwareReader == null) {
                setException(TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, "Missing hardware.Reader"))
            } else {
                CoroutineScope(dispatcher).launch {
                    BbposAdapterStartSessionOperationExecuteClosure1x1(this@StartSessionOperation, hardwareReader, this@BbposAdapter)(this)
                }
            }
            return get()
        }

        fun startSession(hardwareReader: Reader): Flow<Unit> = flow {
            connectionManager.startSession(hardwareReader)
            emit(Unit)
        }
    }

    internal inner class RequestReaderBatteryInfoOperation : ReaderOperation<ReaderBatteryInfo>() {
        override fun execute(): ReaderBatteryInfo? {
            CoroutineScope(dispatcher).launch {
                BbposAdapterRequestReaderBatteryInfoOperationExecuteClosure(this@RequestReaderBatteryInfoOperation, this@BbposAdapter)(this)
            }
            return get()
        }
    }

    /** Asks the update service's target version for the connected reader; with [failSilently], a failure gives no update. */
    internal inner class CheckForUpdateOperation(private val failSilently: Boolean) : ReaderOperation<ReaderSoftwareUpdate?>() {
        override fun execute(): ReaderSoftwareUpdate? {
            val reader = statusManager.connectedReader
            if (reader == null) {
                setException(TerminalException(TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER, "No connected reader"))
                return get()
            }
            updateManager.startCheckForUpdates()
            update()
            CoroutineScope(dispatcher).launch {
                val result = runCatching {
                    BbposAdapterCheckForUpdateOperationOnReturnCurrentVersionUpdateClosure1x1x1(this@CheckForUpdateOperation, reader)(this)
                }
                updateManager.endOperation()
                update()
                result.onSuccess { set(it) }.onFailure {
                    if (failSilently) set(null)
                    else setException(it as? TerminalException ?: TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, it.message ?: "Update check failed", it))
                }
            }
            return get()
        }

        fun checkTmsTargetVersion(reader: StripeReader): Flow<ReaderSoftwareUpdate?> = callbackFlow {
            BbposAdapterCheckForUpdateOperationCheckTmsTargetVersionClosure2(this@BbposAdapter, reader, this@CheckForUpdateOperation)(this)
        }
    }
}
