/*
 * Keeps a snapshot of user and device metadata, refreshed by initialize and updateMetadata, and
 * appends it to every line written. All track and log methods funnel into _write at info level;
 * logException goes straight to Log.e with the same metadata.
 */
package com.ixrovio.library.managers

import android.app.Application
import android.util.Log
import com.ixrovio.library.common.Logger
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.helpers.PrefsHelper
import com.ixrovio.library.common.http.HttpResponse

/**
 * The app's analytics. The outside analytics services are not part of this build: every event,
 * log line and exception is written to the local log (tag "Analytics") with the current metadata.
 */
class AnalyticsManager private constructor() {

    /**
     * Empty until initialize or updateMetadata runs, so lines written earlier end in {}.
     */
    private var _metadata: Map<String, String?> = emptyMap()

    fun initialize(application: Application) {
        _write("initialize", application.packageName)
        updateMetadata()
    }

    fun updateMetadata() {
        val authManager = AuthManager.getInstance()
        // linkedMapOf keeps insertion order, so lines print user_id, user_name, device_name,
        // device_id in that order; null values print as null.
        _metadata = linkedMapOf(
                "user_id" to authManager.currentUserId,
                "user_name" to authManager.currentUser?.name,
                "device_name" to PrefsHelper.deviceName,
                "device_id" to PrefsHelper.deviceId
        )
    }

    fun trackAmplitudeEvent(eventName: String, eventProps: Map<String, Any?>? = null) {
        _write("event", "$eventName ${eventProps ?: ""}")
    }

    @JvmOverloads
    fun trackEvent(category: String, action: String, label: String? = null, quantity: Number? = null) {
        // Null label and quantity are dropped before joining: trackEvent("sync", "start", null, 3)
        // writes "sync / start / 3".
        _write("event", listOfNotNull(category, action, label, quantity?.toString()).joinToString(" / "))
    }

    fun trackApiRequestEvent(category: String, action: String, response: HttpResponse) {
        // The outcome becomes the label and the status code the quantity: a response whose
        // success() is false with status 500 gives label "failure" and quantity 500.
        trackEvent(category, action, if (response.success()) "success" else "failure", response.statusCode)
    }

    fun trackGuestListAction(action: String, networkType: String, value: Long) {
        trackEvent("guest_list", action, networkType, value)
    }

    fun trackTicketCreated(listingId: String?, eventId: String?, listingName: String?, price: String?,
                           totalQuantity: String?, currencyCode: String?) {
        _write("ticket_created", "listing=$listingId event=$eventId name=$listingName price=$price " +
                "quantity=$totalQuantity currency=$currencyCode")
    }

    fun log(source: Any?, message: String) {
        _write("log", "${Logger.tag(source)}: $message")
    }

    fun logException(source: Any?, exception: Throwable?) {
        // Unlike _write, this goes to Log.e with the throwable so the stack trace is kept; a null
        // exception prints "null" as the message.
        Log.e(TAG, "${Logger.tag(source)}: ${exception?.message} $_metadata", exception)
    }

    private fun _write(kind: String, message: String) {
        Log.i(TAG, "[$kind] $message $_metadata")
    }

    /**
     * The companion is the Singleton holder, so callers reach the one instance through
     * getInstance(); the private constructor leaves no other way in.
     */
    companion object : Singleton<AnalyticsManager>({ AnalyticsManager() }) {
        private const val TAG = "Analytics"

        /** Event properties of one key and value. */
        fun mapOf(key: String, value: Any?): Map<String, Any?> = kotlin.collections.mapOf(key to value)
    }
}
