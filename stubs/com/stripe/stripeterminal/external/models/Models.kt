// Stand-ins for the card-reader SDK's public models (com.stripe.stripeterminal.external.models)
// that the vendored code uses: the payment intent, network status and the reader as the app sees it.
package com.stripe.stripeterminal.external.models

/** Thrown when the app could not get a connection token. */
class ConnectionTokenException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)

enum class NetworkStatus { UNKNOWN, ONLINE, OFFLINE }

enum class PaymentIntentStatus {
    REQUIRES_PAYMENT_METHOD, REQUIRES_CONFIRMATION, REQUIRES_CAPTURE, REQUIRES_ACTION, PROCESSING, CANCELED, SUCCEEDED
}

enum class DeviceType {
    CHIPPER_1X, CHIPPER_2X, STRIPE_M2, WISECUBE, WISEPAD_3, WISE_POS_E, ETNA, S7, SUNMI_WHISTLER, COTS_DEVICE, UNKNOWN
}

enum class LocationStatus { UNKNOWN, SET, NOT_SET }

/** A place readers are registered to. */
data class Location(val id: String? = null, val displayName: String? = null)

/** A payment as the SDK hands it to the app. */
class PaymentIntent(
    val id: String?,
    val amount: Long,
    val currency: String?,
    var status: PaymentIntentStatus?,
    val metadata: Map<String, String>? = null,
) {
    /** Set on payments taken while offline, until they are forwarded. */
    private var offlineId: String? = null
}

/** A reader the app can connect to. */
class Reader(
    val deviceType: DeviceType = DeviceType.UNKNOWN,
    val serialNumber: String? = null,
    val softwareVersion: String? = null,
    val locationStatus: LocationStatus = LocationStatus.UNKNOWN,
    val location: Location? = null,
    var batteryLevel: Float? = null,
    val isSimulated: Boolean = false,
    val ipAddress: String? = null,
    val baseUrl: String? = null,
)
