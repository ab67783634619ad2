/*
 * Assembles the Armada-backed reader updater from an Armada monitor and ingester, the shared BBPOS
 * applicator and Armada-qualified health reporters. Unlike the TMS variant, its monitor emits
 * update summaries rather than reader versions.
 */
package com.stripe.readerupdate

import com.stripe.core.dagger.Armada
import com.stripe.core.updater.Applicator
import com.stripe.core.updater.Monitor
import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter
import kotlinx.coroutines.flow.Flow

/**
 * Only the constructor wiring is defined here; the update cycle runs in ProgressFlowUpdater.
 */
class BbposUpdater(
    monitor: ArmadaMonitor,
    ingester: ArmadaIngester,
    applicator: BbposApplicator,
    @Armada endToEndHealthReporter: UpdateEndToEndHealthReporter,
    @Armada stepHealthReporter: UpdateStepHealthReporter,
    installHealthReporter: ProgressStatusInstallHealthReporter
) : ProgressFlowUpdater<UpdateSummary, UpdatePackage, ProgressStatus>(
    monitor as Monitor<Flow<UpdateSummary>>,
    ingester,
    applicator as Applicator<UpdatePackage, Flow<ProgressStatus>>,
    endToEndHealthReporter,
    stepHealthReporter,
    installHealthReporter
)
