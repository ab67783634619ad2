/*
 * Supplies the RPC session token from the session token manager and leaves app info and terminal
 * status to the shared SDK request context provider.
 */
package com.stripe.stripeterminal.crpc

import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.crpc.SdkCrpcRequestContextProvider
import com.stripe.stripeterminal.internal.models.ApplicationInformation

internal open class PlymouthRequestContextProvider(
    private val sessionTokenManager: SessionTokenManager,
    appInfo: ApplicationInformation,
    terminalStatusManager: TerminalStatusManager
) : SdkCrpcRequestContextProvider(appInfo, terminalStatusManager) {
    /**
     * When there is no RPC token, an empty string is returned instead of null.
     */
    override fun getSessionToken() = sessionTokenManager.getRpcSessionToken() ?: ""
}
