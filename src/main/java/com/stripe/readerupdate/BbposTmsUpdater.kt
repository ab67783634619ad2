/*
 * Assembles the TMS-backed reader updater from a TMS monitor and ingester, the BBPOS applicator
 * and TMS-qualified health reporters. Its monitor emits reader versions, and its applicator turns
 * update packages into ProgressStatus flows.
 */
package com.stripe.readerupdate

import com.stripe.core.dagger.TMS
import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.core.updater.Applicator
import com.stripe.core.updater.Monitor
import com.stripe.readerupdate.healthreporter.ProgressStatusInstallHealthReporter
import com.stripe.readerupdate.healthreporter.UpdateEndToEndHealthReporter
import com.stripe.readerupdate.healthreporter.UpdateStepHealthReporter
import kotlinx.coroutines.flow.Flow

/**
 * Adds no behavior of its own: monitoring, ingesting, applying and health reporting all run in
 * ProgressFlowUpdater.
 */
class BbposTmsUpdater(
    monitor: TmsMonitor,
    ingester: TmsIngester,
    applicator: BbposApplicator,
    @TMS endToEndHealthReporter: UpdateEndToEndHealthReporter,
    @TMS stepHealthReporter: UpdateStepHealthReporter,
    installHealthReporter: ProgressStatusInstallHealthReporter
) : ProgressFlowUpdater<ReaderVersion, UpdatePackage, ProgressStatus>(
    monitor as Monitor<Flow<ReaderVersion>>,
    ingester,
    applicator as Applicator<UpdatePackage, Flow<ProgressStatus>>,
    endToEndHealthReporter,
    stepHealthReporter,
    installHealthReporter
)
