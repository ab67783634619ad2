// Stand-in for the card-reader SDK's ApiClient: its calls to the card payment REST API (reader locations, the
// locations of readers by serial number, payment and setup intents, confirming a payment with the card read, activating a reader), sent through the authenticated REST client (base URL from the SDK's environment, this
// machine by default) as form posts and GETs, with the JSON answers read into the SDK's models. An answer that
// can't be had, an error answer or one that can't be read fails as a TerminalException.
package com.stripe.stripeterminal.api

import com.stripe.core.transaction.AuthenticatedRestClient
import com.stripe.stripeterminal.external.models.CardPresentDetails
import com.stripe.stripeterminal.external.models.Charge
import com.stripe.stripeterminal.external.models.ListLocationsParameters
import com.stripe.stripeterminal.external.models.Location
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.PaymentMethodDetails
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.squareup.moshi.Moshi
import com.stripe.stripeterminal.internal.common.api.ActivateReaderResponse
import com.stripe.stripeterminal.internal.common.api.ActivateReaderResponseJsonAdapter
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import okhttp3.FormBody
import org.json.JSONException
import org.json.JSONObject

internal class ApiClient(
    private val apiRequestFactory: ApiRequestFactory,
    private val restClient: AuthenticatedRestClient,
) {
    /** One page of the account's reader locations. */
    class LocationList(val locations: List<Location>, val hasMore: Boolean)

    /** The registered readers among the serial numbers asked about, each with its location. */
    class DiscoverLocationsResponse(val readers: List<ReaderLocation>?)

    class ReaderLocation(val serialNumbers: List<String>?, val location: Location?)

    fun discoverLocations(serialNumbers: Set<String>, connectionToken: String): DiscoverLocationsResponse {
        val form = serialNumbers.withIndex().associate { (index, serial) -> "serial_numbers[$index]" to serial }
        val readers = call("terminal/readers/discover_locations", connectionToken, form).optJSONArray("readers")
        return DiscoverLocationsResponse(
            (0 until (readers?.length() ?: 0)).map { index ->
                val reader = readers!!.getJSONObject(index)
                val serials = reader.optJSONArray("serial_numbers")
                ReaderLocation(
                    (0 until (serials?.length() ?: 0)).map { serials!!.getString(it) },
                    reader.optJSONObject("location")?.let { location(it) },
                )
            }
        )
    }

    fun listLocations(parameters: ListLocationsParameters, connectionToken: String): LocationList {
        val query = listOfNotNull(
            parameters.limit?.let { "limit=$it" },
            parameters.startingAfter?.let { "starting_after=${encode(it)}" },
            parameters.endingBefore?.let { "ending_before=${encode(it)}" },
        ).joinToString("&")
        val json = call("terminal/locations" + if (query.isEmpty()) "" else "?$query", connectionToken)
        val data = json.optJSONArray("data")
        val locations = (0 until (data?.length() ?: 0)).map { location(data!!.getJSONObject(it)) }
        return LocationList(locations, json.optBoolean("has_more"))
    }

    fun retrieveLocation(locationId: String, connectionToken: String): Location =
        location(call("terminal/locations/${encode(locationId)}", connectionToken))

    fun retrievePaymentIntent(clientSecret: String): PaymentIntent = retrievePaymentIntent(clientSecret, null)

    fun retrievePaymentIntent(clientSecret: String, connectionToken: String?): PaymentIntent =
        paymentIntent(call("payment_intents/${encode(intentId(clientSecret))}?client_secret=${encode(clientSecret)}", connectionToken))

    fun retrieveSetupIntent(clientSecret: String): SetupIntent = retrieveSetupIntent(clientSecret, null)

    fun retrieveSetupIntent(clientSecret: String, connectionToken: String?): SetupIntent =
        setupIntent(call("setup_intents/${encode(intentId(clientSecret))}?client_secret=${encode(clientSecret)}", connectionToken))

    fun createPaymentIntent(params: PaymentIntentParameters): PaymentIntent {
        val form = mutableMapOf<String, String?>(
            "amount" to params.amount.toString(),
            "currency" to params.currency,
            "payment_method_types[]" to "card_present",
            "application_fee_amount" to params.applicationFeeAmount?.toString(),
        )
        params.metadata?.forEach { (key, value) -> form["metadata[$key]"] = value }
        return paymentIntent(call("payment_intents", null, form))
    }

    fun createSetupIntent(params: SetupIntentParameters): SetupIntent {
        val form = mutableMapOf<String, String?>(
            "payment_method_types[]" to "card_present",
            "customer" to params.customer,
            "description" to params.description,
        )
        params.metadata?.forEach { (key, value) -> form["metadata[$key]"] = value }
        return setupIntent(call("setup_intents", null, form))
    }

    /** Activates the connected reader for the account of [connectionToken]: its session tokens for the later calls. */
    fun activateReader(serialNumber: String?, deviceType: String, locationId: String?, connectionToken: String): ActivateReaderResponse {
        val json = call("terminal/readers/activate", connectionToken, mapOf("serial_number" to serialNumber, "device_type" to deviceType, "location" to locationId))
        return try {
            ActivateReaderResponseJsonAdapter(Moshi.Builder().build()).fromJson(json.toString())
        } catch (e: IOException) {
            null
        } ?: throw TerminalException(TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "Could not read the reader activation")
    }

    /** Confirms the intent with the card the reader read (its EMV data, else its swiped track). */
    fun confirmPaymentIntent(intent: PaymentIntent, data: PaymentMethodData): PaymentIntent =
        paymentIntent(call("payment_intents/${encode(intent.id.orEmpty())}/confirm", null, mapOf(
            "payment_method_data[type]" to "card_present",
            "payment_method_data[card_present][emv_data]" to data.tlvBlob,
            "payment_method_data[card_present][track2]" to data.magStripeData?.encryptedTracks,
        )))

    fun cancelPaymentIntent(intent: PaymentIntent): PaymentIntent =
        paymentIntent(call("payment_intents/${encode(intent.id.orEmpty())}/cancel", null, emptyMap()))

    fun cancelSetupIntent(setupIntent: SetupIntent, params: SetupIntentCancellationParameters): SetupIntent =
        setupIntent(call("setup_intents/${encode(setupIntent.id)}/cancel", null, mapOf("cancellation_reason" to params.cancellationReason)))

    /** Sends the request (a post of [form] when given) and gives the JSON answer. */
    private fun call(path: String, token: String?, form: Map<String, String?>? = null): JSONObject {
        val body = form?.let { fields ->
            FormBody.Builder().apply { fields.forEach { (name, value) -> if (value != null) add(name, value) } }.build()
        }
        val response = try {
            restClient.execute(path, token, body)
        } catch (e: IOException) {
            throw TerminalException(TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, "Could not reach the payment API: ${e.message}", e)
        }
        response.use {
            val text = it.body?.string().orEmpty()
            val json = try {
                JSONObject(text.ifEmpty { "{}" })
            } catch (e: JSONException) {
                if (it.isSuccessful) {
                    throw TerminalException(TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "The payment API's answer is not JSON", e)
                }
                JSONObject()
            }
            if (!it.isSuccessful) {
                val error = json.optJSONObject("error")
                val message = error?.optString("message").orEmpty().ifEmpty { "The payment API answered ${it.code}" }
                val code = when {
                    it.code == 401 -> TerminalErrorCode.SESSION_EXPIRED
                    error?.optString("code") == "card_declined" -> TerminalErrorCode.DECLINED_BY_STRIPE_API
                    else -> TerminalErrorCode.STRIPE_API_ERROR
                }
                throw TerminalException(code, message, null, error?.optJSONObject("payment_intent")?.let { intent -> paymentIntent(intent) })
            }
            return json
        }
    }

    private fun paymentIntent(json: JSONObject): PaymentIntent = try {
        PaymentIntent(
            id = json.getString("id"),
            amount = json.getLong("amount"),
            currency = json.optString("currency").ifEmpty { null },
            status = json.optString("status").uppercase(Locale.ROOT).let { status ->
                PaymentIntentStatus.values().firstOrNull { it.name == status }
            },
            metadata = json.optJSONObject("metadata")?.let { metadata -> metadata.keys().asSequence().associateWith { metadata.getString(it) } },
            charges = json.optJSONObject("charges")?.optJSONArray("data")?.let { data ->
                (0 until data.length()).map { index ->
                    val card = data.getJSONObject(index).optJSONObject("payment_method_details")?.optJSONObject("card_present")
                    Charge(card?.let {
                        PaymentMethodDetails(CardPresentDetails(it.optString("cardholder_name").ifEmpty { null }, it.optInt("exp_month"), it.optInt("exp_year"), it.optString("last4").ifEmpty { null }))
                    })
                }
            }.orEmpty(),
        )
    } catch (e: JSONException) {
        throw TerminalException(TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "Could not read the payment intent: ${e.message}", e)
    }

    private fun setupIntent(json: JSONObject): SetupIntent = try {
        SetupIntent(json.getString("id"))
    } catch (e: JSONException) {
        throw TerminalException(TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "Could not read the setup intent: ${e.message}", e)
    }

    private fun location(json: JSONObject): Location = Location(json.optString("id").ifEmpty { null }, json.optString("display_name").ifEmpty { null })

    /** An intent's client secret is its id, then "_secret_" and the secret. */
    private fun intentId(clientSecret: String): String {
        if (!clientSecret.contains("_secret_")) {
            throw TerminalException(TerminalErrorCode.INVALID_CLIENT_SECRET, "Not a client secret")
        }
        return clientSecret.substringBefore("_secret_")
    }

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
