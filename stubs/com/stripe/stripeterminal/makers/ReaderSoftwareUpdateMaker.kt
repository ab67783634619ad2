// Stand-in for the card-reader SDK's ReaderSoftwareUpdateMaker (com.stripe.stripeterminal.makers):
// the software update a reader needs, from a target version or from the config the update service
// names for the reader's merchant settings.
package com.stripe.stripeterminal.makers

import com.stripe.core.hardware.reactive.emv.MerchantNameData
import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import java.util.Date

object ReaderSoftwareUpdateMaker {
    /** An update to the target version, required from now on. */
    fun create(reader: Reader, targetVersion: ReaderVersion): ReaderSoftwareUpdate =
        ReaderSoftwareUpdate(
            version = targetVersion.firmwareVersion ?: targetVersion.configVersion ?: reader.softwareVersion.orEmpty(),
            requiredAt = Date(),
            config = targetVersion.configVersion,
            configSpec = targetVersion.configVersion,
            firmwareSpec = targetVersion.firmwareVersion,
            keyProfileName = targetVersion.keyProfileName,
            settingsVersion = reader.settingsVersion,
        )

    /** The update to the config the service names, or null when the reader already runs it. */
    fun create(reader: Reader, merchantNameData: MerchantNameData, clientConfig: ReaderVersion): ReaderSoftwareUpdate? {
        val configCurrent = clientConfig.configVersion == null || clientConfig.configVersion == merchantNameData.configHash
        val firmwareCurrent = clientConfig.firmwareVersion == null || clientConfig.firmwareVersion == reader.softwareVersion
        return if (configCurrent && firmwareCurrent) null else create(reader, clientConfig)
    }
}
