/*
 * Runs a settings install as a channel producer: installConfig receives the update's config and
 * image plus a callback bound to this scope, which reports Float progress.
 */
package com.stripe.readerupdate

import com.stripe.core.hardware.reactive.emv.ConfigurationHandler
import kotlinx.coroutines.channels.ProducerScope

/**
 * Installs the settings [update] through [configurationHandler], reporting [Float] progress
 * values to the producer scope, and closes the channel afterwards.
 *
 * See [InstallSettingsCallback].
 */
internal class InstallSettingsProducer(
  private val configurationHandler: ConfigurationHandler,
  private val update: Update.Settings
) {
  suspend fun ProducerScope<Float>.produce() {
    configurationHandler.installConfig(
      update.config,
      update.image,
      InstallSettingsCallback(this)
    )
    // Runs only after installConfig returns, so collectors see the channel end once the call
    // completes.
    close()
  }
}
