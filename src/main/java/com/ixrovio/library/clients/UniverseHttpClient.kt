package com.ixrovio.library.clients

import com.ixrovio.library.R
import com.ixrovio.library.common.events.AccessTokenChangedEvent
import com.ixrovio.library.common.events.AppStateChangedEvent
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.http.HttpClient
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread
import com.ixrovio.library.managers.AppManager
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.BusManager
import com.ixrovio.library.managers.ContextManager
import java.util.Date

/**
 * The HTTP client of the organiser API. Its scheme and domain are settings: the system properties
 * "universe.api.scheme" and "universe.api.domain" when set, else the string resources
 * `universe_api_scheme` and `universe_api_domain` (http and localhost:8089, the organiser-API
 * stand-in on this machine). The access token is kept in the vault (PrefsHelper) and goes out as a
 * bearer token with every request.
 */
class UniverseHttpClient : HttpClient<UniverseResponse>(UniverseParser()) {

    /** The token in use; read from the vault once, then kept here as [setAccessToken] changes it. */
    var accessToken: String? = PrefsHelper.accessToken
        private set

    val clientIDString: String
        get() = _string(R.string.universe_client_id)

    val clientSecretString: String
        get() = _string(R.string.universe_client_secret)

    /** Names this app as the origin of the bookings it makes. */
    val clientIdentifierHeader: String
        get() = _string(R.string.universe_client_identifier)

    @get:JvmName("defaultHeaderMap")
    val defaultHeaders: Map<String, String>
        get() = getDefaultHeaders()

    fun setAccessToken(accessToken: String?, refreshToken: String?, expiration: Date?) {
        val changed = accessToken != this.accessToken
        this.accessToken = accessToken
        if (accessToken.isNullOrEmpty()) {
            PrefsHelper.removeAccessToken()
            PrefsHelper.removeRefreshToken()
            PrefsHelper.removeAccessTokenExpiryDate()
        } else {
            PrefsHelper.setAccessToken(accessToken)
            PrefsHelper.setRefreshToken(refreshToken)
            if (expiration != null) {
                PrefsHelper.setAccessExpiryDate(expiration)
            }
        }
        if (changed) {
            BusManager.post(BusManager.Bus.UI, AccessTokenChangedEvent(accessToken))
        }
    }

    override fun getScheme(): String = scheme

    override fun getDomain(): String = domain

    override fun getDefaultHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept"] = "application/json"
        val token = accessToken
        if (!token.isNullOrEmpty()) {
            headers["Authorization"] = "Bearer $token"
        }
        return headers
    }

    override fun handleErrorResponse(response: UniverseResponse) {
        val message = response.jsonErrorMessage ?: return
        val invalidToken = message == "Invalid authentication token." || message.contains("strategies.doorkeeper.failed")
        if (response.statusCode == 401 && invalidToken && !accessToken.isNullOrEmpty()) {
            logDebug(this, UniverseHttpClientHandleErrorResponseClosure)
            runOnMainThread {
                AuthManager.getInstance().signOut {
                    BusManager.post(BusManager.Bus.UI, AppStateChangedEvent(AppManager.getInstance().appState))
                }
            }
        }
    }

    private fun _string(resId: Int): String = ContextManager.getInstance().appContext.getString(resId)

    companion object {
        const val SCHEME_PROPERTY = "universe.api.scheme"
        const val DOMAIN_PROPERTY = "universe.api.domain"

        val scheme: String
            get() = System.getProperty(SCHEME_PROPERTY)?.takeIf { it.isNotBlank() }
                    ?: ContextManager.getInstance().appContext.getString(R.string.universe_api_scheme)

        val domain: String
            get() = System.getProperty(DOMAIN_PROPERTY)?.takeIf { it.isNotBlank() }
                    ?: ContextManager.getInstance().appContext.getString(R.string.universe_api_domain)
    }
}
