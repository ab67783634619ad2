package com.ixrovio.library.common.helpers

import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.clients.UniverseResponse
import com.ixrovio.library.common.timeIntervalSince
import java.util.Date

internal object TokenHelper {

    /**
     * Returns dictionary containing mock OAuth access token response.
     *
     * @param accessToken User's access token.
     * @param refreshToken Refresh token for current access token.
     * @param expiry Expiry date for current access token.
     * @return Dictionary containing mock OAuth access token response.
     */
    fun mockTokenResponse(accessToken: String, refreshToken: String, expiry: Date): Map<String, Any> {
        return mapOf(
                "access_token" to accessToken,
                "refresh_token" to refreshToken,
                "expires_in" to expiry.timeIntervalSince(Date()))
    }

    fun parseTokenResponse(response: UniverseResponse): AccessTokenData {
        var accessToken: JsonNode? = response.json?.path("access_token")
        var refreshToken: JsonNode? = response.json?.path("refresh_token")
        var expiresIn: JsonNode? = response.json?.path("expires_in")

        var accessTokenString = PrefsHelper.accessToken
        var refreshTokenString = PrefsHelper.refreshToken
        var accessTokenExpiryDate = PrefsHelper.accessTokenExpiryDate

        if (accessToken != null && !accessToken.isMissingNode) {
            accessTokenString = accessToken.textValue()
        }

        if (refreshToken != null && !refreshToken.isMissingNode) {
            refreshTokenString = refreshToken.textValue()
        }

        // expires_in is given in seconds
        if (expiresIn != null && !expiresIn.isMissingNode) {
            accessTokenExpiryDate = Date(System.currentTimeMillis() + (expiresIn.longValue() * 1000))
        }

        return AccessTokenData(accessTokenString ?: "", refreshTokenString ?: "", accessTokenExpiryDate ?: Date())
    }

    data class AccessTokenData(val accessToken: String, val refreshToken: String, val accessTokenExpiryDate: Date)
}
