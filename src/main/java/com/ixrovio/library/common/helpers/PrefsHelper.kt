/*
 * Keeps the app's settings and session state in the default SharedPreferences, but the access
 * token, refresh token and current user id go through Cryptography's secret-string calls instead.
 * Each property reads its key on every access, except the overselling flag, which is cached in
 * memory after the first read. Setters write with apply(), so the disk write happens in the
 * background; setOversellingEnabled is the one that uses commit(). initialize should run first: it
 * sets the context _getPrefs uses and calls Cryptography.initializeVault, and until then _getPrefs
 * falls back to ContextManager's app context. resetAuth, clearDataExceptAuth and reset remove
 * separate groups of keys, so sign-out and data clearing can happen independently.
 */
package com.ixrovio.library.common.helpers

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.ixrovio.library.common.Cryptography
import com.ixrovio.library.common.TeamConfiguration
import com.ixrovio.library.common.http.JsonMapper
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.store.Filters
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.CardReaderPreference
import com.ixrovio.library.data.enums.RequireBuyerInfoPreference
import com.ixrovio.library.data.enums.SavedPaymentMethod
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.library.managers.AuthManager
import com.ixrovio.library.managers.ContextManager
import java.util.Date
import java.util.HashSet
import java.util.UUID

object PrefsHelper {

    /**
     * Used as the secret name for Cryptography rather than as a SharedPreferences key, like
     * KEY_CURRENT_USER_ID and KEY_REFRESH_TOKEN.
     */
    private const val KEY_ACCESS_TOKEN = "accessToken"
    private const val KEY_ACCESS_TOKEN_DATE = "accessTokenDate"
    private const val KEY_COLLECT_USER_DATA = "collectUserData"
    private const val KEY_CURRENT_USER_ID = "currentUserId"
    private const val KEY_FILTERS = "filters"
    private const val KEY_REFRESH_TOKEN = "refreshToken"
    private const val KEY_SCAN_ONBOARD = "showOnboardingScan"
    private const val KEY_AUTH_SKIPPED = "key_auth_skipped"
    private const val KEY_LAST_SYNC = "lastDataSyncedDate"
    private const val KEY_LAST_FULL_SYNC = "lastFullSyncDate88"

    private const val KEY_DEVICE_NAME = "deviceName"
    private const val KEY_DEVICE_ID = "deviceId"

    private const val KEY_DID_SIGN_IN_USING_JOIN_TEAM = "join_team"
    private const val KEY_JOIN_TEAM_CONFIGURATION = "join_team_configuration"
    private const val KEY_HOST_JOIN_TEAM_CONFIGURATION = "host_join_team_configuration"

    private const val KEY_STRIPE_TERMINAL_REGISTERED_DEVICE_NAME = "stripe_terminal_registered_device_name"
    private const val KEY_STRIPE_TERMINAL_ACCOUNT_TYPE = "stripe_terminal_account_type"
    private const val KEY_STRIPE_TERMINAL_CURRENCY = "stripe_terminal_currency"

    private const val KEY_SELECTED_EVENTS = "selected_events"
    private const val KEY_SELECTED_RATES = "selected_rates"

    private const val KEY_REQUIRE_BUYER_INFO_PREFERENCE = "require_buyer_info_preference"

    private const val KEY_FUTURE_EVENTS = "future_listings"
    private const val KEY_FUTURE_LISTINGS = "future_listings"
    private const val KEY_HAS_ACKNOWLEDGED_HOST_BOOKINGS = "has_acknowledged_host_bookings"
    private const val KEY_IS_JANAM_ENABLED = "janam_enabled"
    private const val KEY_IS_OVERSELLING_ENABLED = "override_sold_out"
    /**
     * Read only by cardReaderPreference, which turns a true value into the SQUARE card reader
     * preference and then deletes this key.
     */
    private const val KEY_SQUARE_ENABLED = "square_enabled"
    private const val KEY_CARD_READER_PREFERENCE = "card_reader_preference"
    private const val KEY_SAVED_PAYMENT_METHOD = "saved_payment_method"
    private const val KEY_UPCOMING_EVENTS = "upcoming_events"
    private const val KEY_UPCOMING_LISTINGS = "upcoming_listings"
    private const val KEY_RECENT_DISCOUNTS = "recent_discounts"
    private const val KEY_SCAN_MODE = "scan_mode"

    /**
     * Set by initialize; while null, _getPrefs uses ContextManager.instance.appContext, so reads
     * before initialize still work.
     */
    private var _context: Context? = null
    /**
     * Cached overselling flag, where null means it has not been loaded yet. It is filled by the
     * first isOversellingEnabled read or by setOversellingEnabled, and neither reset nor resetAuth
     * clears it.
     */
    private var _isOversellingEnabled: Boolean? = null

    /**
     * Dates are stored as epoch milliseconds with -1 as the "absent" default. Any negative stored
     * value therefore comes back as null, not only a missing key.
     */
    private fun _getDate(key: String): Date? {
        val value = _getPrefs().getLong(key, -1)
        return if (value < 0) null else Date(value)
    }

    private fun _getPrefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(_context ?: ContextManager.instance.appContext)
    }

    private fun _remove(key: String) {
        val editor = _getPrefs().edit()
        editor.remove(key)
        editor.apply()
    }

    private fun _removeDeviceIDAndName() {
        _remove(KEY_DEVICE_NAME)
        _remove(KEY_DEVICE_ID)
    }

    private fun _removeJoinTeamSettings() {
        _remove(KEY_HOST_JOIN_TEAM_CONFIGURATION)
        _remove(KEY_DID_SIGN_IN_USING_JOIN_TEAM)
        _remove(KEY_JOIN_TEAM_CONFIGURATION)
    }

    private fun _removeFilters() {
        _remove(KEY_FILTERS)
    }

    private fun _saveBoolean(key: String, value: Boolean) {
        val editor = _getPrefs().edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    /**
     * A null date returns without writing, so passing null leaves any earlier date in place. Only
     * removeLastSyncDate or removeAccessTokenExpiryDate clear these keys.
     */
    private fun _saveDate(key: String, value: Date?) {
        if (value == null) {
            return
        }
        val editor = _getPrefs().edit()
        editor.putLong(key, value.time)
        editor.apply()
    }

    private fun _saveString(key: String, value: String?) {
        val editor = _getPrefs().edit()
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * Goes through Cryptography rather than _getPrefs, so removeAccessToken and resetAuth are the
     * way to clear it, not _remove.
     */
    val accessToken: String? get() = Cryptography.loadSecretString(KEY_ACCESS_TOKEN)

    val accessTokenExpiryDate: Date? get() = _getDate(KEY_ACCESS_TOKEN_DATE)

    /**
     * Defaults to true when the key is absent, so removeCollectUserData (run by
     * clearDataExceptAuth) switches collection back on.
     */
    val collectUserData: Boolean
        get() = _getPrefs().getBoolean(KEY_COLLECT_USER_DATA, true)

    val currentUserID: String? get() = Cryptography.loadSecretString(KEY_CURRENT_USER_ID)

    val didSignInWithJoinTeam: Boolean
        get() = _getPrefs().getBoolean(KEY_DID_SIGN_IN_USING_JOIN_TEAM, false)

    /**
     * These sets come directly from SharedPreferences.getStringSet, so callers must not modify
     * them; to change one, pass a new set to the matching setter.
     */
    val futureEvents: Set<String>?
        get() = _getPrefs().getStringSet(KEY_FUTURE_EVENTS, HashSet())

    val futureListings: Set<String>?
        get() = _getPrefs().getStringSet(KEY_FUTURE_LISTINGS, HashSet())

    val hasAcknowledgedHostBookings: Boolean
        get() = _getPrefs().getBoolean(KEY_HAS_ACKNOWLEDGED_HOST_BOOKINGS, false)

    val lastFullSyncDate: Date?
        get() = _getDate(KEY_LAST_FULL_SYNC)

    val lastSyncDate: Date?
        get() = _getDate(KEY_LAST_SYNC)

    /**
     * Falls back to an empty set when nothing is stored; the order of the codes follows the stored
     * set, not the order they were added.
     */
    val recentDiscountCodes: Set<String>
        get() = _getPrefs().getStringSet(KEY_RECENT_DISCOUNTS, null) ?: setOf()

    val refreshToken: String? get() = Cryptography.loadSecretString(KEY_REFRESH_TOKEN)

    /**
     * Stored as a string set, so duplicates are gone and the order is not kept: saving
     * ["a","b","a"] reads back as the two ids "a" and "b" in set order.
     */
    val selectedEventIds: List<String>
        get() = _getPrefs().getStringSet(KEY_SELECTED_EVENTS, null)?.toList() ?: listOf()

    val selectedRateIds: List<String>
        get() = _getPrefs().getStringSet(KEY_SELECTED_RATES, null)?.toList() ?: listOf()

    val showScannerOnboarding: Boolean
        get() = _getPrefs().getBoolean(KEY_SCAN_ONBOARD, true)

    val skippedAuth: Boolean get() = _getPrefs().getBoolean(KEY_AUTH_SKIPPED, false)

    val stripeTerminalCurrency: String? get() = _getPrefs().getString(KEY_STRIPE_TERMINAL_CURRENCY, null)

    val stripeTerminalRegisteredDeviceName: String?
        get() = _getPrefs().getString(KEY_STRIPE_TERMINAL_REGISTERED_DEVICE_NAME, null)

    val upcomingEvents: Set<String>?
        get() = _getPrefs().getStringSet(KEY_UPCOMING_EVENTS, HashSet())

    val upcomingListings: Set<String>?
        get() = _getPrefs().getStringSet(KEY_UPCOMING_LISTINGS, HashSet())

    val cardReaderPreference: CardReaderPreference
        get() {
            // Any exception returns NONE, for example the ClassCastException that getBoolean or
            // getInt throw when a key holds a value of another type.
            try {
                // Migrate the legacy Square flag to the card reader preference
                if (_getPrefs().getBoolean(KEY_SQUARE_ENABLED, false)) {
                    val editor = _getPrefs().edit()
                    editor.putInt(KEY_CARD_READER_PREFERENCE, CardReaderPreference.SQUARE.value)
                    editor.remove(KEY_SQUARE_ENABLED)
                    editor.apply()
                }
                return CardReaderPreference.fromInt(
                        _getPrefs().getInt(KEY_CARD_READER_PREFERENCE, CardReaderPreference.NONE.value))
            } catch (e: Exception) {
                logDebug(this) { "Failed to load preference." }
                return CardReaderPreference.NONE
            }
        }

    val filters: Filters
        get() {
            // An absent or empty value gives a default Filters(), and so does a parse that returns
            // null. setFilters writes the JSON that this getter reads.
            val json = _getPrefs().getString(KEY_FILTERS, "") ?: ""
            if (json.isEmpty()) {
                return Filters()
            }
            return JsonMapper.stringToObject(json, Filters::class.java) ?: Filters()
        }

    val deviceId: String
        get() {
            // The first read creates a random UUID and saves it, and later reads return that UUID.
            // After resetAuth removes the key, the next read creates a new one. TextUtils.isEmpty
            // treats null and "" alike, so id is never null after this check.
            var id = _getPrefs().getString(KEY_DEVICE_ID, "")
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString()
                _saveString(KEY_DEVICE_ID, id)
            }
            return id ?: ""
        }

    val deviceName: String
        get() {
            // A saved name comes first. Otherwise the signed-in user's name is returned without
            // being saved, and the result is "" when neither exists.
            var name = _getPrefs().getString(KEY_DEVICE_NAME, "")
            if (TextUtils.isEmpty(name)) {
                name = AuthManager.instance.currentUser?.name
            }
            return name ?: ""
        }

    val joinTeamConfiguration: TeamConfiguration?
        get() {
            // Returns null when nothing is stored. Otherwise it returns whatever JsonMapper
            // parses, which may be null.
            val json = _getPrefs().getString(KEY_JOIN_TEAM_CONFIGURATION, null)
            if (json == null) {
                return null
            }
            return JsonMapper.stringToObject(json, TeamConfiguration::class.java)
        }

    val hostJoinTeamConfiguration: TeamConfiguration
        get() {
            // Unlike joinTeamConfiguration, this always gives a value: when the mapper returns
            // null, a default TeamConfiguration is used.
            val json = _getPrefs().getString(KEY_HOST_JOIN_TEAM_CONFIGURATION, null)
            return JsonMapper.stringToObject(json, TeamConfiguration::class.java) ?: TeamConfiguration()
        }

    val isJanamEnabled: Boolean
        get() = _getPrefs().getBoolean(KEY_IS_JANAM_ENABLED, DeviceHelper.hasScanningHardware())

    val requireBuyerInfoPreference: RequireBuyerInfoPreference
        get() = RequireBuyerInfoPreference.fromInt(_getPrefs().getInt(KEY_REQUIRE_BUYER_INFO_PREFERENCE, RequireBuyerInfoPreference.BEFORE_START.value))

    val savedPaymentMethod: SavedPaymentMethod
        get() = SavedPaymentMethod.fromInt(_getPrefs().getInt(KEY_SAVED_PAYMENT_METHOD, SavedPaymentMethod.NONE.value))

    val stripeTerminalAccountType: AccountType
        get() {
            try {
                // The value is stored as the enum name. An unknown name makes valueOf throw
                // IllegalArgumentException, and the catch then returns UNKNOWN.
                return _getPrefs().getString(KEY_STRIPE_TERMINAL_ACCOUNT_TYPE, AccountType.UNKNOWN.name)
                        ?.let { AccountType.valueOf(it) } ?: AccountType.UNKNOWN
            } catch (e: Exception) {
                logDebug(this) { "Failed to load preference." }
                return AccountType.UNKNOWN
            }
        }

    val scanMode: ScanMode
        get() {
            try {
                // Same name-based storage as the account type: a missing or unrecognised name
                // gives CHECK_IN.
                return _getPrefs().getString(KEY_SCAN_MODE, ScanMode.CHECK_IN.name)
                        ?.let { ScanMode.valueOf(it) } ?: ScanMode.CHECK_IN
            } catch (e: Exception) {
                logDebug(this) { "Failed to load preference." }
                return ScanMode.CHECK_IN
            }
        }

    val isOversellingEnabled: Boolean
        get() {
            // Only the first read touches the preferences; after that the cached value is
            // returned, so the value survives until the process ends or setOversellingEnabled
            // changes it.
            if (_isOversellingEnabled == null) {
                _isOversellingEnabled = _getPrefs().getBoolean(KEY_IS_OVERSELLING_ENABLED, false)
            }
            return _isOversellingEnabled ?: false
        }

    /**
     * Stores the context for _getPrefs and passes it to Cryptography.initializeVault. Call this
     * before the secret-string getters and setters.
     */
    fun initialize(context: Context) {
        _context = context
        Cryptography.initializeVault(context)
    }

    /**
     * Removes both sync dates, the skipped-auth flag, the collect-user-data flag (which goes back
     * to true) and the filters. Tokens, the user id and device identity stay.
     */
    fun clearDataExceptAuth() {
        removeLastSyncDate()
        removeSkippedAuth()
        removeCollectUserData()
        _removeFilters()
    }

    fun removeAccessToken() {
        Cryptography.removeSecretString(KEY_ACCESS_TOKEN)
    }

    fun removeAccessTokenExpiryDate() {
        _remove(KEY_ACCESS_TOKEN_DATE)
    }

    fun removeCollectUserData() {
        _remove(KEY_COLLECT_USER_DATA)
    }

    fun removeCurrentUserID() {
        Cryptography.removeSecretString(KEY_CURRENT_USER_ID)
    }

    fun removeLastSyncDate() {
        _remove(KEY_LAST_SYNC)
        _remove(KEY_LAST_FULL_SYNC)
    }

    fun removeRefreshToken() {
        Cryptography.removeSecretString(KEY_REFRESH_TOKEN)
    }

    fun removeSkippedAuth() {
        _remove(KEY_AUTH_SKIPPED)
    }

    /**
     * Runs resetAuth and then clearDataExceptAuth, so it covers the union of both key groups.
     * Other settings such as the scan mode, card reader and overselling are not touched.
     */
    fun reset() {
        resetAuth()
        clearDataExceptAuth()
    }

    /**
     * Besides the tokens and user id, this removes the join-team settings and the device id and
     * name, so the next deviceId read creates a fresh UUID.
     */
    fun resetAuth() {
        removeAccessToken()
        removeAccessTokenExpiryDate()
        removeCurrentUserID()
        removeRefreshToken()
        _removeJoinTeamSettings()
        _removeDeviceIDAndName()
    }

    fun setAccessExpiryDate(date: Date) {
        _saveDate(KEY_ACCESS_TOKEN_DATE, date)
    }

    fun setAccessToken(token: String?) {
        Cryptography.saveSecretString(KEY_ACCESS_TOKEN, token)
    }

    fun setCardReaderPreference(preference: CardReaderPreference) {
        val editor = _getPrefs().edit()
        editor.putInt(KEY_CARD_READER_PREFERENCE, preference.value)
        editor.apply()
    }

    fun setCollectUserData(collectData: Boolean) {
        _saveBoolean(KEY_COLLECT_USER_DATA, collectData)
    }

    fun setCurrentUserID(id: String?) {
        Cryptography.saveSecretString(KEY_CURRENT_USER_ID, id)
    }

    fun setDeviceId(deviceId: String) {
        _saveString(KEY_DEVICE_ID, deviceId)
    }

    fun setDeviceName(deviceName: String) {
        _saveString(KEY_DEVICE_NAME, deviceName)
    }

    fun setDidSignInWithJoinTeam(value: Boolean) {
        val editor = _getPrefs().edit()
        editor.putBoolean(KEY_DID_SIGN_IN_USING_JOIN_TEAM, value)
        editor.apply()
    }

    fun setFilters(value: Filters) {
        val json = JsonMapper.objectToString(value)
        _getPrefs().edit().putString(KEY_FILTERS, json).apply()
    }

    fun setFutureEvents(value: Set<String>?) {
        val editor = _getPrefs().edit()
        editor.putStringSet(KEY_FUTURE_EVENTS, value)

        editor.apply()
    }

    fun setFutureListings(value: Set<String>?) {
        val editor = _getPrefs().edit()
        editor.putStringSet(KEY_FUTURE_LISTINGS, value)
        editor.apply()
    }

    fun setHasAcknowledgedHostBookings(value: Boolean) {
        val editor = _getPrefs().edit()
        editor.putBoolean(KEY_HAS_ACKNOWLEDGED_HOST_BOOKINGS, value)
        editor.apply()
    }

    fun setJanamEnabled(enabled: Boolean) {
        val editor = _getPrefs().edit()
        editor.putBoolean(KEY_IS_JANAM_ENABLED, enabled)
        editor.apply()
    }

    fun setJoinTeamConfiguration(configuration: TeamConfiguration?) {
        val json = JsonMapper.objectToString(configuration)
        _getPrefs().edit().putString(KEY_JOIN_TEAM_CONFIGURATION, json).apply()
    }

    fun setHostJoinTeamConfiguration(value: TeamConfiguration) {
        val json = JsonMapper.objectToString(value)
        _getPrefs().edit().putString(KEY_HOST_JOIN_TEAM_CONFIGURATION, json).apply()
    }

    fun setLastFullSyncDate(date: Date?) {
        _saveDate(KEY_LAST_FULL_SYNC, date)
    }

    fun setLastSyncDate(date: Date?) {
        _saveDate(KEY_LAST_SYNC, date)
    }

    /**
     * Saves capacity overriding info
     */
    fun setOversellingEnabled(value: Boolean) {
        // The cache is updated first, so isOversellingEnabled sees the new value at once. commit()
        // writes to disk synchronously on the calling thread, unlike the apply() used elsewhere.
        _isOversellingEnabled = value

        _getPrefs().edit().putBoolean(KEY_IS_OVERSELLING_ENABLED, value).commit()
    }

    fun setMostRecentDiscountCode(code: String) {
        val prefs = _getPrefs()
        // Reads the current set and copies it into a mutable set, because the set returned by
        // getStringSet must not be changed in place.
        val codes = prefs.getStringSet(KEY_RECENT_DISCOUNTS, null) ?: setOf()
        val mutableCodes = codes.toMutableSet()

        // Keep at most three recent codes
        if (mutableCodes.size >= 3 && !mutableCodes.contains(code)) {
            mutableCodes.remove(mutableCodes.first())
        }

        if (!mutableCodes.contains(code)) {
            mutableCodes.add(code)
        }

        prefs.edit().putStringSet(KEY_RECENT_DISCOUNTS, mutableCodes).apply()
    }

    fun setRefreshToken(token: String?) {
        Cryptography.saveSecretString(KEY_REFRESH_TOKEN, token)
    }

    fun setRequireBuyerInfoPreference(preference: RequireBuyerInfoPreference) {
        val prefs = _getPrefs()
        val editor = prefs.edit()
        editor.putInt(KEY_REQUIRE_BUYER_INFO_PREFERENCE, preference.value)
        editor.apply()
    }

    fun setSavedPaymentMethod(savedMethod: SavedPaymentMethod) {
        val prefs = _getPrefs()
        val editor = prefs.edit()
        editor.putInt(KEY_SAVED_PAYMENT_METHOD, savedMethod.value)
        editor.apply()
    }

    fun setScanMode(scanMode: ScanMode) {
        val prefs = _getPrefs()
        val editor = prefs.edit()
        editor.putString(KEY_SCAN_MODE, scanMode.name)
        editor.apply()
    }

    fun setSelectedEventIds(value: List<String>) {
        val editor = _getPrefs().edit()
        // Converted to a set before saving, which drops duplicates and loses the list order.
        editor.putStringSet(KEY_SELECTED_EVENTS, value.toSet())

        editor.apply()
    }

    fun setSelectedRateIds(value: List<String>) {
        val editor = _getPrefs().edit()
        editor.putStringSet(KEY_SELECTED_RATES, value.toSet())

        editor.apply()
    }

    fun setShowScannerOnboarding(show: Boolean) {
        _saveBoolean(KEY_SCAN_ONBOARD, show)
    }

    fun setSkippedAuth(skipped: Boolean) {
        _saveBoolean(KEY_AUTH_SKIPPED, skipped)
    }

    fun setStripeTerminalAccountType(accountType: AccountType) {
        val editor = _getPrefs().edit()
        editor.putString(KEY_STRIPE_TERMINAL_ACCOUNT_TYPE, accountType.name)
        editor.apply()
    }

    fun setStripeTerminalCurrency(currency: String?) {
        val editor = _getPrefs().edit()
        editor.putString(KEY_STRIPE_TERMINAL_CURRENCY, currency)
        editor.apply()
    }

    fun setStripeTerminalRegisteredDeviceName(name: String?) {
        val editor = _getPrefs().edit()
        editor.putString(KEY_STRIPE_TERMINAL_REGISTERED_DEVICE_NAME, name)
        editor.apply()
    }

    fun setUpcomingEvents(value: Set<String>?) {
        val editor = _getPrefs().edit()
        editor.putStringSet(KEY_UPCOMING_EVENTS, value)
        editor.apply()
    }

    fun setUpcomingListings(value: Set<String>?) {
        val editor = _getPrefs().edit()
        editor.putStringSet(KEY_UPCOMING_LISTINGS, value)
        editor.apply()
    }
}
