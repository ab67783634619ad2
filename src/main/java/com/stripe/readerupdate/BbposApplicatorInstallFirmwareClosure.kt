/*
 * Starts a firmware install through the update controller, choosing the version argument for
 * over-the-air updates and the hex payload for local updates.
 */
package com.stripe.readerupdate

/**
 * Installs a Firmware update.
 */
internal class BbposApplicatorInstallFirmwareClosure(
    private val firmware: Update.Firmware,
    private val applicator: BbposApplicator,
) : () -> Unit {
    override fun invoke() {
        when (val remote: RemoteUpdate = firmware.remoteUpdate) {
            is RemoteUpdate.Ota -> applicator.updateController.installFirmware(version = remote.version)
            is RemoteUpdate.Local -> applicator.updateController.installFirmware(hex = remote.hex)
        }
    }
}
