/*
 * Starts a keys install on the update controller by version, while a local keys update is rejected
 * with an IllegalStateException from error().
 */
package com.stripe.readerupdate

/**
 * Installs a Keys update.
 */
internal class BbposApplicatorInstallKeysClosure(
    private val keys: Update.Keys,
    private val applicator: BbposApplicator,
) : () -> Unit {
    override fun invoke() {
        when (val remote: RemoteUpdate = keys.remoteUpdate) {
            is RemoteUpdate.Ota -> applicator.updateController.installKeys(remote.version)
            is RemoteUpdate.Local -> error("Keys cannot be installed locally")
        }
    }
}
