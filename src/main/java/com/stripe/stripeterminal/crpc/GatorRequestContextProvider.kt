package com.stripe.stripeterminal.crpc

import com.stripe.proto.model.common.VersionInfoPb
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation

/**
 * A request context provider that uses the session token from the given session manager
 * and builds a request context from the given externally passed in values to Terminal.
 */
internal class GatorRequestContextProvider(
    sessionTokenManager: SessionTokenManager,
    private val appInfo: ApplicationInformation,
    terminalStatusManager: TerminalStatusManager,
) : PlymouthRequestContextProvider(sessionTokenManager, appInfo, terminalStatusManager) {
    /**
     * Version info about the caller (client type and SDK version).
     */
    override fun getVersionInfo(): VersionInfoPb {
        val type = if (appInfo.embeddedWithinStripeReactNativeSdk) {
            VersionInfoPb.ClientType.RN_ANDROID_SDK
        } else {
            VersionInfoPb.ClientType.ANDROID_SDK
        }

        return VersionInfoPb(type, "2.10.2")
    }
}
