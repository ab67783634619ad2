/*
 * Clock backed by the system's millisecond wall-clock time.
 */
package com.stripe.core.time

class DefaultClock : Clock {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
