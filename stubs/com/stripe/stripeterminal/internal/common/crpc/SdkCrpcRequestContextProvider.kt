// Stand-in for the card-reader SDK's base request-context provider for cRPC calls: the caller's
// version info comes from the app information, the session token from the subclass.
package com.stripe.stripeterminal.internal.common.crpc

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.proto.model.common.VersionInfoPb
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation

abstract class SdkCrpcRequestContextProvider(
    private val appInfo: ApplicationInformation,
    private val terminalStatusManager: TerminalStatusManager,
) : CrpcClient.CrpcRequestContextProvider {
    override fun getVersionInfo(): VersionInfoPb {
        val type = if (appInfo.embeddedWithinStripeReactNativeSdk) {
            VersionInfoPb.ClientType.RN_ANDROID_SDK
        } else {
            VersionInfoPb.ClientType.ANDROID_SDK
        }
        return VersionInfoPb(type, appInfo.clientVersion)
    }
}
