// Stand-ins for the card-reader SDK's reader-update model (com.stripe.readerupdate): the parts of an
// update, where each comes from, the installation progress, and the package the updater installs.
package com.stripe.readerupdate

import kotlinx.coroutines.channels.ProducerScope

/** Where an update part comes from: over the air by version, or locally as hex. */
sealed class RemoteUpdate {
    data class Ota(val version: String) : RemoteUpdate()
    data class Local(val hex: String) : RemoteUpdate()
}

/** One part of a reader update. */
sealed class Update {
    data class Keys(val remoteUpdate: RemoteUpdate) : Update()
    data class Config(val remoteUpdate: RemoteUpdate) : Update()
    data class Firmware(val remoteUpdate: RemoteUpdate) : Update()
    data class Settings(val config: String, val image: ByteArray?) : Update()
}

/** How far an installation is. */
sealed class ProgressStatus {
    data class Progress(val progress: Float) : ProgressStatus()
    data class Success(val update: Update) : ProgressStatus()
}

/** The parts to install, in order. */
data class UpdatePackage(val updates: List<Update>)

/** Passes settings-install progress on to the producer's channel. */
class InstallSettingsCallback(channel: ProducerScope<Float>) : (Float) -> Unit by BbposApplicatorInstallSettingsClosure1x1(channel)
