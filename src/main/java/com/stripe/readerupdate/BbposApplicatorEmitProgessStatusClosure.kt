/*
 * Turns one asset's progress into overall progress across all images and emits it, followed by
 * Success once that asset reaches full progress.
 */
package com.stripe.readerupdate

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits progress status events.
 */
internal class BbposApplicatorEmitProgessStatusClosure(
    private val curProgress: Float,
    private val assetIndex: Int,
    private val imageCounts: Int,
    private val asset: Update,
) : suspend (FlowCollector<ProgressStatus>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ProgressStatus>) {
        // For example, progress 0.5 on asset index 1 of 4 gives (0.5 + 1) / 4 = 0.375.
        val overallProgress = (curProgress + assetIndex) / imageCounts
        collector.emit(ProgressStatus.Progress(overallProgress))
        if (curProgress >= 1.0f) {
            collector.emit(ProgressStatus.Success(asset))
        }
    }
}
