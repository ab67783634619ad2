// Stand-in for the card-reader SDK's SimulatedIpAdapter (com.stripe.stripeterminal.adapter): the
// simulated smart reader found on the network (see SimulatedAdapter).
package com.stripe.stripeterminal.adapter

import com.stripe.core.time.Clock
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.internal.common.TerminalStatusManager

internal class SimulatedIpAdapter(
    clock: Clock,
    statusManager: TerminalStatusManager,
    apiClient: ApiClient,
) : SimulatedAdapter(clock, statusManager, apiClient, listOf(DeviceType.WISE_POS_E))
