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
    fun handleUpdateComplete()
    fun handleUpdateException(exception: ReaderUpdateException)
    fun handleTargetVersion(version: com.stripe.core.hardware.Optional<ReaderVersion>) {}
}

/** Installs firmware, keys and configuration on the reader, over the air by version or from hex. */
interface ReaderUpdateController {
    fun installKeys(version: String)
    fun installConfig(version: String? = null, hex: String? = null)
    fun installFirmware(version: String? = null, hex: String? = null)
    fun cancel()
}

/** Reads and writes the reader's configuration. */
interface ReaderConfigurationUpdateController {
    fun readSettings(keys: List<String>)
    fun writeSettings(settings: String, image: ByteArray?)
}
