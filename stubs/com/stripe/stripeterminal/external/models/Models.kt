// Stand-ins for the card-reader SDK's public models (com.stripe.stripeterminal.external.models)
// that the vendored code and the app (managers/stripe) use: the payment intent and its parameters, network,
// connection and payment status, the reader as the app sees it, how to find and connect one, and its events.
package com.stripe.stripeterminal.external.models

/** Thrown when the app could not get a connection token. */
class ConnectionTokenException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)

enum class NetworkStatus { UNKNOWN, ONLINE, OFFLINE }

enum class PaymentIntentStatus {
    REQUIRES_PAYMENT_METHOD, REQUIRES_CONFIRMATION, REQUIRES_CAPTURE, REQUIRES_ACTION, PROCESSING, CANCELED, SUCCEEDED
}

/** A reader model, with the prefixes of its serial numbers. */
enum class DeviceType(val serialPrefixes: List<String> = emptyList()) {
    CHIPPER_1X(listOf("CHB1")), CHIPPER_2X(listOf("CHB2")), STRIPE_M2(listOf("STRM2")), WISECUBE(listOf("WSC5")),
    WISEPAD_3(listOf("WPC3")), WISE_POS_E, ETNA, S7, SUNMI_WHISTLER, COTS_DEVICE, UNKNOWN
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
    val charges: List<Charge> = emptyList(),
    paymentMethodData: com.stripe.stripeterminal.internal.models.PaymentMethodData? = null,
) {
    /** The card collected for it: once one is, the intent waits for confirmation. */
    var paymentMethodData = paymentMethodData
        set(value) {
            field = value
            if (value != null && status == PaymentIntentStatus.REQUIRES_PAYMENT_METHOD) status = PaymentIntentStatus.REQUIRES_CONFIRMATION
        }

    /** Set on payments taken while offline, until they are forwarded. */
    private var offlineId: String? = null
}

/** A reader the app can connect to. */
class Reader(
    val deviceType: DeviceType = DeviceType.UNKNOWN,
    val serialNumber: String? = null,
    var softwareVersion: String? = null,
    val locationStatus: LocationStatus = LocationStatus.UNKNOWN,
    var location: Location? = null,
    var batteryLevel: Float? = null,
    val isSimulated: Boolean = false,
    val ipAddress: String? = null,
    val baseUrl: String? = null,
    var bluetoothDevice: android.bluetooth.BluetoothDevice? = null,
    var usbDevice: android.hardware.usb.UsbDevice? = null,
) {
    /** The reader's settings version, as last read from it. */
    var settingsVersion: String? = null

    /** The reader's id with the payment API, once it is activated. */
    var id: String? = null
        private set

    /** The session token the payment API issued to the activated reader. */
    var sessionToken: String? = null
        private set

    /** An update found for the reader and not installed yet. */
    var availableUpdate: ReaderSoftwareUpdate? = null

    fun activate(readerId: String?, sessionToken: String?, location: Location?) {
        id = readerId
        this.sessionToken = sessionToken
        this.location = location
    }

    /** [update] is installed: the reader runs its version and has no update waiting. */
    fun update(update: ReaderSoftwareUpdate) {
        softwareVersion = update.version
        settingsVersion = update.settingsVersion ?: settingsVersion
        availableUpdate = null
    }
}

/** A charge made for a payment intent, with how it was paid. */
class Charge(val paymentMethodDetails: PaymentMethodDetails? = null)

/** How a charge was paid: the card read by the reader. */
class PaymentMethodDetails(val cardPresentDetails: CardPresentDetails? = null)

/** What a payment intent is created from: amount in the currency's smallest unit, currency, metadata, fee. */
class PaymentIntentParameters private constructor(
    val amount: Long,
    val currency: String,
    val metadata: Map<String, String>?,
    val applicationFeeAmount: Long?,
) {
    class Builder {
        private var amount: Long = 0
        private var currency: String = "usd"
        private var metadata: Map<String, String>? = null
        private var applicationFeeAmount: Long? = null

        fun setAmount(amount: Long) = apply { this.amount = amount }
        fun setCurrency(currency: String) = apply { this.currency = currency.lowercase() }
        fun setMetadata(metadata: Map<String, String>) = apply { this.metadata = metadata }
        fun setApplicationFeeAmount(applicationFeeAmount: Long) = apply { this.applicationFeeAmount = applicationFeeAmount }
        fun build() = PaymentIntentParameters(amount, currency, metadata, applicationFeeAmount)
    }
}

enum class ConnectionStatus { NOT_CONNECTED, CONNECTING, CONNECTED }

enum class PaymentStatus { NOT_READY, READY, WAITING_FOR_INPUT, PROCESSING }

enum class DiscoveryMethod { BLUETOOTH_SCAN, INTERNET, HANDOFF }

/** How to look for readers: for how many seconds (0: until cancelled), by which means, real or simulated. */
data class DiscoveryConfiguration(
    val timeout: Int = 0,
    val discoveryMethod: DiscoveryMethod = DiscoveryMethod.BLUETOOTH_SCAN,
    val isSimulated: Boolean = false,
)

/** How to connect a reader. */
sealed class ConnectionConfiguration {
    /** A Bluetooth reader, registered to a location. */
    data class BluetoothConnectionConfiguration(val locationId: String) : ConnectionConfiguration()
}

enum class BatteryStatus { UNKNOWN, CRITICAL, LOW, NOMINAL }

enum class ReaderEvent { CARD_INSERTED, CARD_REMOVED }

/** A message the reader asks the app to show the customer. */
enum class ReaderDisplayMessage { RETRY_CARD, INSERT_CARD, INSERT_OR_SWIPE_CARD, SWIPE_CARD, REMOVE_CARD, TRY_ANOTHER_CARD }

/** The ways the reader can take a card. */
class ReaderInputOptions(val options: List<ReaderInputOption>) {
    enum class ReaderInputOption(private val displayName: String) {
        NONE("None"), INSERT("Insert"), SWIPE("Swipe"), TAP("Tap"), MANUAL_ENTRY("Manual entry");

        override fun toString(): String = displayName
    }

    override fun toString(): String = options.joinToString(" / ")
}

/**
 * A software update for a reader: the target version, when it must be installed by, and the parts
 * (config, firmware, keys, settings, image) the installer asks the update manager for.
 */
class ReaderSoftwareUpdate(
    val version: String,
    val requiredAt: java.util.Date,
    val config: String? = null,
    val configSpec: String? = null,
    val firmwareSpec: String? = null,
    val keyProfileName: String? = null,
    val settingsVersion: String? = null,
    val imageRef: String? = null,
) {
    /** Set when only the parts already required are to be installed. */
    var onlyInstallRequiredUpdates: Boolean = false
}

/** A setup intent, by id. */
data class SetupIntent(val id: String) {
    var paymentMethodData: com.stripe.stripeterminal.internal.models.PaymentMethodData? = null
}

/** What to refund. */
data class RefundParameters(
    val chargeId: String,
    val amount: Long,
    val currency: String,
    val refundApplicationFee: Boolean? = null,
    val reverseTransfer: Boolean? = null,
)

/** A line of the cart shown on the reader. */
data class CartLineItem(val quantity: Int, val description: String, val amount: Long)

/** The cart shown on the reader. */
data class Cart(val currency: String, val tax: Long, val total: Long, val lineItems: List<CartLineItem>)
