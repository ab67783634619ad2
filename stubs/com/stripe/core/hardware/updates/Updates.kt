// Stand-ins for the card-reader SDK's reader update types (com.stripe.core.hardware.updates).
package com.stripe.core.hardware.updates

/** A failed reader update. */
class ReaderUpdateException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The software versions a reader runs. */
data class ReaderVersion(
    val firmwareVersion: String? = null,
    val configVersion: String? = null,
    val keyProfileName: String? = null,
)

/** Receives update progress and failures from the reader. */
interface ReaderUpdateListener {
    fun handleUpdateProgress(progress: Float)
    fun handleUpdateException(exception: ReaderUpdateException)
}

/** Installs firmware, keys and configuration on the reader. */
interface ReaderUpdateController

/** Reads and writes the reader's configuration. */
interface ReaderConfigurationUpdateController {
    fun readSettings(keys: List<String>)
}
