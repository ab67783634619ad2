// Stand-in for the card-reader SDK's UpdateManager (com.stripe.readerupdate): where the reader's
// update stands (checking, installing, none) and the parts an installation is to put on the reader.
package com.stripe.readerupdate

class UpdateManager {
    @Volatile
    var summary: UpdateSummary = UpdateSummary()
        private set

    fun startCheckForUpdates() {
        summary = UpdateSummary(UpdateState.CHECKING_FOR_UPDATE)
    }

    /** Starts installing the given parts, in order: keys, firmware, config, then the settings. */
    fun startInstallUpdate(
        config: String?,
        configSpec: String?,
        firmwareSpec: String?,
        keyProfileName: String?,
        settingsVersion: String?,
        imageRef: String?,
    ) {
        val updates = listOfNotNull(
            keyProfileName?.let { Update.Keys(RemoteUpdate.Ota(it)) },
            firmwareSpec?.let { Update.Firmware(RemoteUpdate.Ota(it)) },
            configSpec?.let { Update.Config(RemoteUpdate.Ota(it)) },
            config?.let { Update.Settings(it, null) },
        )
        summary = UpdateSummary(UpdateState.INSTALLING_UPDATE, UpdatePackage(updates))
    }

    fun endOperation() {
        summary = UpdateSummary()
    }
}
