// Stand-in for the card-reader SDK's SimulatedBluetoothAdapter (com.stripe.stripeterminal.adapter): the
// simulated readers found over Bluetooth, one of each Bluetooth model (see SimulatedAdapter).
package com.stripe.stripeterminal.adapter

import com.stripe.core.time.Clock
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import kotlinx.coroutines.CoroutineDispatcher

internal class SimulatedBluetoothAdapter(
    clock: Clock,
    private val dispatcher: CoroutineDispatcher,
    statusManager: TerminalStatusManager,
    apiClient: ApiClient,
    private val applicationInformation: ApplicationInformation,
) : SimulatedAdapter(clock, statusManager, apiClient, listOf(DeviceType.CHIPPER_2X, DeviceType.STRIPE_M2, DeviceType.WISEPAD_3))
