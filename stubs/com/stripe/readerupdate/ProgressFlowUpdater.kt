// Stand-in for the card-reader SDK's ProgressFlowUpdater (com.stripe.readerupdate): runs an update's
// monitor and applicator in turn; the health reporters are handed on.
package com.stripe.readerupdate

import com.stripe.core.updater.Applicator
import com.stripe.core.updater.Monitor

/** Runs monitor, ingester and applicator; the reporters are told about each step. */
open class ProgressFlowUpdater<M, P, S>(
    private val monitor: Monitor<kotlinx.coroutines.flow.Flow<M>>,
    private val ingester: Any,
    private val applicator: Applicator<P, kotlinx.coroutines.flow.Flow<S>>,
    private val endToEndHealthReporter: Any,
    private val stepHealthReporter: Any,
    private val installHealthReporter: Any,
) {
    /** What the monitor reports. */
    fun available(): kotlinx.coroutines.flow.Flow<M> = monitor.monitor()

    /** Installs the package, with the applicator's progress. */
    fun install(updatePackage: P): kotlinx.coroutines.flow.Flow<S> = applicator.apply(updatePackage)
}
