/*
 * Gives wall-clock time in milliseconds; the seconds and Instant forms derive from it.
 */
package com.stripe.core.time

import java.time.Instant
import java.util.concurrent.TimeUnit

interface Clock {
    fun currentTimeMillis(): Long

    fun currentTimeSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this.currentTimeMillis())

    fun currentInstant(): Instant = Instant.ofEpochMilli(this.currentTimeMillis())
}
