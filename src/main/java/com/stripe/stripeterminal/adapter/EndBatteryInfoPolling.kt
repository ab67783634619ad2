/*
 * A shared stateless function object; invoking it returns Unit and has no effect.
 */
package com.stripe.stripeterminal.adapter

// No-op callback
internal object EndBatteryInfoPolling : () -> Unit {
  override fun invoke() = Unit
}
