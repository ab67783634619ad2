/*
 * Starts a config install on the update controller, passing the version for an over-the-air update
 * or the hex payload for a local one.
 */
package com.stripe.readerupdate

/**
 * Installs a Config update.
 */
internal class BbposApplicatorInstallConfigClosure(
    private val config: Update.Config,
    private val applicator: BbposApplicator,
) : () -> Unit {
    override fun invoke() {
        when (val remote: RemoteUpdate = config.remoteUpdate) {
            is RemoteUpdate.Ota -> applicator.updateController.installConfig(version = remote.version)
            is RemoteUpdate.Local -> applicator.updateController.installConfig(hex = remote.hex)
        }
    }
}
