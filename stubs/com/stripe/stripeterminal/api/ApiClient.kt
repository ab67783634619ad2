// Stand-in for the card-reader SDK's ApiClient: its calls to the card payment API (locations, readers' locations,
// payment and setup intents). That API is an outside service no registry serves and this build does not rebuild: each call fails
// as the payment API being out of reach.
package com.stripe.stripeterminal.api

import com.stripe.core.transaction.AuthenticatedRestClient
import com.stripe.stripeterminal.external.models.ListLocationsParameters
import com.stripe.stripeterminal.external.models.Location
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.internal.common.api.ApiRequestFactory

internal class ApiClient(
    private val apiRequestFactory: ApiRequestFactory,
    private val restClient: AuthenticatedRestClient,
) {
    /** One page of the account's reader locations. */
    class LocationList(val locations: List<Location>, val hasMore: Boolean)

    /** The registered readers among the serial numbers asked about, each with its location. */
    class DiscoverLocationsResponse(val readers: List<ReaderLocation>?)

    class ReaderLocation(val serialNumbers: List<String>?, val location: Location?)

    fun discoverLocations(serialNumbers: Set<String>, connectionToken: String): DiscoverLocationsResponse =
        unreachable("look up the locations of readers ${serialNumbers.joinToString()}")

    fun listLocations(parameters: ListLocationsParameters, connectionToken: String): LocationList = unreachable("list locations")

    fun retrieveLocation(locationId: String, connectionToken: String): Location = unreachable("retrieve location $locationId")

    fun retrievePaymentIntent(clientSecret: String): PaymentIntent = unreachable("retrieve a payment intent")

    fun retrievePaymentIntent(clientSecret: String, connectionToken: String): PaymentIntent = unreachable("retrieve a payment intent")

    fun retrieveSetupIntent(clientSecret: String): SetupIntent = unreachable("retrieve a setup intent")

    fun retrieveSetupIntent(clientSecret: String, connectionToken: String): SetupIntent = unreachable("retrieve a setup intent")

    fun cancelPaymentIntent(intent: PaymentIntent): PaymentIntent = unreachable("cancel payment intent ${intent.id}")

    fun cancelSetupIntent(setupIntent: SetupIntent, params: SetupIntentCancellationParameters): SetupIntent =
        unreachable("cancel setup intent ${setupIntent.id}")

    private fun unreachable(action: String): Nothing =
        throw TerminalException(TerminalErrorCode.STRIPE_API_CONNECTION_ERROR, "Could not $action: the card payment API is not reachable from this build")
}
