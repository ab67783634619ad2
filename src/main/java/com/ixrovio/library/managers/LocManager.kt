/*
 * Gets the device's current address once. `initialize` caches the system `LocationManager` and
 * whether the GPS and network providers are enabled. `awaitAddress` then suspends while a listener
 * waits for the first fix, which goes to `Geocoder` for one address. The listener stores the fix
 * and address in shared fields, unregisters itself and resumes the caller. `initialize` must run
 * before `awaitAddress`; otherwise both provider flags are false and `awaitAddress` returns null
 * at once.
 */
package com.ixrovio.library.managers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.logException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.Locale

@Suppress("unused")
class LocManager private constructor() {

    companion object : Singleton<LocManager>(::LocManager)
    
    /**
     * Passed to `requestPermissions`, so the activity's permission-result callback gets this code
     * back and can tell which request answered.
     */
    val LOCATION_REQUEST_CODE = 5

    internal val _context: Context
        get() = ContextManager.getInstance().appContext
    
    /**
     * Both provider flags are read only in `initialize`, so a provider switched on later is not
     * seen until `initialize` runs again.
     */
    private var _hasGps: Boolean = false
    private var _hasNetwork: Boolean = false
    internal var _locationManager: LocationManager? = null
    /**
     * Hold the latest fix and geocoded address; each successful `awaitAddress` call overwrites
     * them.
     */
    internal var _currentLocation: Location? = null
    internal var _address: Address? = null
    
    fun initialize(context: Context) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        this._locationManager = locationManager
        this._hasGps = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        this._hasNetwork = this._locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
    }
    
    /**
     * Resumes with null when no provider is enabled, fine-location permission is missing,
     * coordinates are missing or geocoding throws `IOException`. Otherwise it resumes with the
     * first geocoded address, or null when the geocoder finds none.
     */
    suspend fun awaitAddress(): Address? = suspendCancellableCoroutine { continuation ->
        val locationListener = object: LocationListener {
            override fun onLocationChanged(location: Location) {
                _currentLocation = location
                val geocoder = Geocoder(_context, Locale.getDefault())
                val currentLatitude = _currentLocation?.latitude
                val currentLongitude = _currentLocation?.longitude
                if (currentLatitude == null || currentLongitude == null) {
                    // The lambda given to `resume` runs only if the coroutine is already cancelled
                    // when this value arrives.
                    continuation.resume(null) { logDebug(this) { "Inside continuation resume when null" } }
                    return
                }
                val (latitude, longitude) = currentLatitude to currentLongitude
                val addresses = try {
                    // A max-results value of 1 limits the lookup to at most one address.
                    geocoder.getFromLocation(latitude, longitude, 1)
                } catch (e: IOException) {
                    // The listener is removed before resuming, so no later fix reaches it.
                    // Resuming an already resumed continuation throws `IllegalStateException`.
                    _locationManager?.removeUpdates(this)
                    continuation.resume(null) { logDebug(this) { "Inside continuation resume when geocoding failed" } }
                    return
                }
                _address = addresses.firstOrNull()
                _locationManager?.removeUpdates(this)
                continuation.resume(_address) { logDebug(this) { "Inside continuation resume when have address" } }
            }
        }
        // If the caller cancels while waiting, the listener is unregistered so updates stop.
        continuation.invokeOnCancellation { e ->
            _locationManager?.removeUpdates(locationListener)
            logException(this@LocManager, e) { "Inside continuation cancellation " + e?.message }
        }
        // Checked before registering anything, so an unavailable provider or missing permission
        // ends the call with null without a listener.
        if (!(this._hasGps || this._hasNetwork) || !hasPermission) {
            continuation.resume(null) { logDebug(this) { "Inside continuation resume when unavailable" } }
            return@suspendCancellableCoroutine
        }
        // Requests ongoing updates rather than reading a stored fix; the listener stops them after
        // its first location.
        _getLastKnownLocation(locationListener = locationListener)
    }

    fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            LOCATION_REQUEST_CODE
        )
    }
    
    @get:SuppressLint("MissingPermission")
    val hasPermission: Boolean
        get() = ContextCompat.checkSelfPermission(_context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    
    @SuppressLint("MissingPermission")
    private fun _getLastKnownLocation(locationListener: LocationListener) {
        if (!(this._hasGps || this._hasNetwork)) return
        if (!hasPermission) return
        // GPS is chosen whenever enabled, and network only otherwise. Zero minimum time and
        // distance deliver the first fix as soon as the provider has one.
        this._locationManager?.requestLocationUpdates(
            if (this._hasGps) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER,
            0L,
            0f,
            locationListener
        )
    }
}
