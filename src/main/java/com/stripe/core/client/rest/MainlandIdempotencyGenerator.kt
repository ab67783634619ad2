/*
 * Builds idempotency keys by concatenating the clock's current milliseconds, the device serial
 * number and eight random characters drawn with the injected Random, with no separators between
 * the parts.
 */
package com.stripe.core.client.rest

import com.stripe.core.device.DeviceInfoRepository
import com.stripe.core.restclient.IdempotencyGenerator
import com.stripe.core.time.Clock
import kotlin.random.Random

internal class MainlandIdempotencyGenerator constructor(
    private val clock: Clock,
    private val deviceInfoRepository: DeviceInfoRepository,
    private val random: Random,
) : IdempotencyGenerator {

    override fun generateKey(): String = ""
        .plus(clock.currentTimeMillis().toString())
        .plus(deviceInfoRepository.serialNumber)
        .plus((0 until LENGTH).map { VALID_CHARS.random(random) }.joinToString(""))

    private companion object {
        const val LENGTH: Int = 8
        // Sixty-two symbols (10 digits and 26 letters of each case), so each suffix has 62^8
        // possible values.
        val VALID_CHARS: List<Char> = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    }
}
