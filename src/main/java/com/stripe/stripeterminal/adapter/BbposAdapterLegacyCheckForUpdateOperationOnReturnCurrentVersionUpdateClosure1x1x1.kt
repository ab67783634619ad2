/*
 * Gets the reader software update for a check by taking the first value from the operation's
 * target-version flow, or null if that flow completes without one.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

internal class BbposAdapterLegacyCheckForUpdateOperationOnReturnCurrentVersionUpdateClosure1x1x1(
    private val operation: BbposAdapterLegacy.CheckForUpdateOperation,
    private val reader: Reader
) : suspend (CoroutineScope) -> ReaderSoftwareUpdate? {

    /**
     * firstOrNull stops collecting after one element, so at most one update is taken.
     */
    override suspend fun invoke(scope: CoroutineScope): ReaderSoftwareUpdate? =
        operation.checkTmsTargetVersion(reader).firstOrNull()
}
