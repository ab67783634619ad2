/*
 * Wraps one UniverseHttpClient and exposes one method per server endpoint. Each method builds a
 * Jackson JSON tree or a query string, picks the path and HTTP verb, and passes the caller's
 * completion straight to the HTTP client, so results arrive only through that callback.
 * Access-token state lives in the HTTP client: setAccessToken stores it, hasAccessToken reads it,
 * and signOut clears it. Booking and estimate requests share _buildBookBody, which leaves out
 * payment, per-item host fields and buyer details when building an estimate. Some methods return
 * the HttpRequest the client hands back; the rest return Unit.
 */
package com.ixrovio.library.clients

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.BooleanNode
import com.fasterxml.jackson.databind.node.DoubleNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.fasterxml.jackson.databind.node.TextNode
import com.ixrovio.library.common.Singleton
import com.ixrovio.library.common.clearCookies
import com.ixrovio.library.common.helpers.StringHelper
import com.ixrovio.library.common.http.HttpRequest
import com.ixrovio.library.common.http.ImageResponse
import com.ixrovio.library.common.logError
import com.ixrovio.library.common.toISODateTimeUTCString
import com.ixrovio.library.common.urlEncode
import com.ixrovio.library.data.entities.CostItem
import com.ixrovio.library.data.entities.Event
import com.ixrovio.library.data.entities.HistoryEntry
import com.ixrovio.library.data.entities.HostField
import com.ixrovio.library.data.entities.Rate
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.PaymentProvider
import com.ixrovio.library.data.enums.ProviderSourceClient
import com.ixrovio.library.data.enums.RateType
import com.ixrovio.library.data.models.CapacityViewModel
import com.ixrovio.library.data.models.HostFieldGroup
import com.ixrovio.library.data.models.RefundParameter
import com.ixrovio.library.data.payloads.BatchCheckIn
import com.ixrovio.library.data.payloads.CheckIn
import com.ixrovio.library.managers.AuthManager
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.Locale

internal class UniverseClient internal constructor() {
    companion object : Singleton<UniverseClient>(UniverseClientCompanionClosure)

    /**
     * Calls buildUrl with an empty path, so it yields whatever root UniverseHttpClient puts in
     * front of every path.
     */
    val baseUrl: String
        get() = _httpClient.buildUrl("")

    val defaultHeaders: Map<String, String>
        get() = _httpClient.defaultHeaders

    val accessToken: String?
        get() = _httpClient.accessToken

    /**
     * Null, empty and whitespace-only tokens all count as absent. signOut relies on this to decide
     * whether to contact the server.
     */
    val hasAccessToken: Boolean get() {
        val token = accessToken
        return token != null && token.isNotBlank()
    }

    /**
     * All requests from this instance share this one client, and with it the same token and
     * default headers.
     */
    private val _httpClient: UniverseHttpClient = UniverseHttpClient()

    fun buildUrl(path: String): String {
        return _httpClient.buildUrl(path)
    }

    /**
     * signOut calls the client directly with three nulls to clear the stored credentials.
     */
    fun setAccessToken(accessToken: String?, secret: String?, expiration: Date?) {
        _httpClient.setAccessToken(accessToken, secret, expiration)
    }

    /**
     * Joins the items with commas and adds no trailing separator, e.g. ["host_fields","ticket"]
     * gives "host_fields,ticket". An empty array gives "", and items are not escaped.
     */
    private fun _arrayToURLParameter(params: Array<String>): String {
        val builder = StringBuilder()
        for ((index, item) in params.withIndex()) {
            if (index > 0) {
                builder.append(',')
            }
            builder.append(item)
        }

        return builder.toString()
    }

    /**
     * A null or empty array gives an empty map, so no include key is sent. Otherwise the map has a
     * single "include" entry, e.g. arrayOf("host_fields") gives {include=host_fields}.
     */
    private fun _createQuery(includes: Array<String>?): Map<String, String> {
        val query: HashMap<String, String> = HashMap()
        if (includes != null && includes.isNotEmpty()) {
            val param = _arrayToURLParameter(includes)
            query["include"] = param
        }

        return query
    }

    /**
     * The two values go out as query parameters through the map overload of getPath.
     */
    fun getReaderLocations(posAccountType: String, posDeviceCurrency: String, completion: (UniverseResponse) -> Unit) {
        val params = mapOf(
            Pair("pos_account_type", posAccountType),
            Pair("pos_device_currency", posDeviceCurrency)
        )
        _httpClient.getPath("/tm/reader_locations.json", params, completion)
    }

    fun submitBooking(firstName: String?,
                      lastName: String?,
                      email: String?,
                      listingId: String,
                      eventId: String,
                      discountCode: String?,
                      isOffline: Boolean,
                      rates: List<CapacityViewModel>,
                      hostFieldGroup: HostFieldGroup?,
                      token: String?,
                      provider: PaymentProvider?,
                      providerSourceClient: ProviderSourceClient,
                      estimateId: String?,
                      stripePaymentIntentId: String?,
                      srcPayment: Double?,
                      completion: (UniverseResponse) -> Unit) {
        // Passes isTicketEstimate false, so the payment token, provider, per-item host fields and
        // buyer user are included whenever they are present.
        val json = _buildBookBody(
            firstName,
            lastName,
            email,
            listingId,
            eventId,
            discountCode,
            isOffline,
            rates,
            hostFieldGroup,
            token,
            provider,
            providerSourceClient,
            estimateId,
            stripePaymentIntentId,
            false, // is estimate
            srcPayment
        )
        // The header value comes from the HTTP client's clientIdentifierHeader. The estimate and
        // release-seat requests send the same header.
        val headers: MutableMap<String, String> = mutableMapOf(Pair("X-Uniiverse-Origin-Booking", _httpClient.clientIdentifierHeader))
        _httpClient.post(buildUrl("/api/v2/tickets.json"), json, null, headers, completion)
    }

    fun ticketEstimate(
        listingId: String,
        eventId: String,
        discountCode: String?,
        isOffline: Boolean,
        capacities: List<CapacityViewModel>,
        hostFieldGroup: HostFieldGroup?,
        completion: (UniverseResponse) -> Unit
    ): HttpRequest<UniverseResponse> {
        // Buyer, token, provider, estimate id, intent id and srcPayment are null and the source
        // client is UNKNOWN. The body therefore carries only the ids, discount, offline flag,
        // ticket-level host fields and the rate lines.
        val json = _buildBookBody(
            null,
            null,
            null,
            listingId,
            eventId,
            discountCode,
            isOffline,
            capacities,
            hostFieldGroup,
            null,
            null,
            ProviderSourceClient.UNKNOWN,
            null,
            null,
            true, // is estimate
            null
        )
        val headers: MutableMap<String, String> = mutableMapOf(Pair("X-Uniiverse-Origin-Booking", _httpClient.clientIdentifierHeader))
        return _httpClient.post(buildUrl("/api/v2/tickets/estimate.json"), json, null, headers, completion)
    }

    /**
     * Sends a DELETE with a JSON body {"ticket":{"event_id":...}}. Unlike the estimate path, this
     * path has no .json suffix.
     */
    fun clearEstimates(
        eventId: String,
        completion: (UniverseResponse) -> Unit
    ): HttpRequest<UniverseResponse> {
        val nodeFactory = JsonNodeFactory.instance

        val rootNode = ObjectNode(nodeFactory)
        val json = ObjectNode(nodeFactory)
        rootNode.set<JsonNode>("ticket", json)

        json.set<JsonNode>("event_id", TextNode(eventId))
        val headers: MutableMap<String, String> = mutableMapOf(Pair("X-Uniiverse-Origin-Booking", _httpClient.clientIdentifierHeader))
        return _httpClient.delete(buildUrl("/api/v2/tickets/release_reserved_seats"), rootNode, null, headers, completion = completion)
    }

    /**
     * Returns {"ticket":{...}}. Optional keys are omitted rather than sent as null, except inside
     * host fields and user, which are written whenever their parent is present.
     */
    private fun _buildBookBody(
        firstName: String?,
        lastName: String?,
        email: String?,
        listingId: String,
        eventId: String,
        discountCode: String?,
        isOffline: Boolean,
        rates: List<CapacityViewModel>,
        hostFieldGroup: HostFieldGroup?,
        token: String?,
        provider: PaymentProvider?,
        providerSourceClient: ProviderSourceClient,
        estimateId: String?,
        stripePaymentIntentId: String?,
        isTicketEstimate: Boolean,
        srcPayment: Double?
    ): ObjectNode {
        val nodeFactory = JsonNodeFactory.instance

        val rootNode = ObjectNode(nodeFactory)
        val json = ObjectNode(nodeFactory)
        rootNode.set<JsonNode>("ticket", json)

        // origin_client is always "android" and host_purchased is always true, whatever the
        // inputs.
        json.set<JsonNode>("origin_client", TextNode("android"))

        // An empty event or listing id leaves its key out entirely.
        if (!TextUtils.isEmpty(eventId)) {
            json.set<JsonNode>("event_id", TextNode(eventId))
        }

        if (!TextUtils.isEmpty(listingId)) {
            json.set<JsonNode>("listing_id", TextNode(listingId))
        }

        // The key is skipped only when srcPayment is null, so 0.0 is still sent.
        if (srcPayment != null) {
            json.set<JsonNode>("src_payment", DoubleNode(srcPayment))
        }

        // A blank intent id such as "  " is skipped. The discount code and estimate id use
        // StringHelper.isEmpty instead.
        if (!stripePaymentIntentId.isNullOrBlank()) {
            json.set<JsonNode>("stripe_payment_intent_id", TextNode(stripePaymentIntentId))
        }

        if (!StringHelper.isEmpty(discountCode)) {
            json.set<JsonNode>("discount_code", TextNode(discountCode))
        }

        json.set<JsonNode>("host_purchased", BooleanNode.TRUE)

        if (!StringHelper.isEmpty(estimateId)) {
            json.set<JsonNode>("estimate_id", TextNode(estimateId))
        }

        // UNKNOWN is omitted; any other value is sent as its toString.
        if (providerSourceClient != ProviderSourceClient.UNKNOWN) {
            json.set<JsonNode>("provider_source_client", TextNode(providerSourceClient.toString()))
        }

        // The offline flag wins: provider_source_type and provider both become "offline" and the
        // token and provider arguments are ignored, even for estimates. Online estimates send
        // neither token nor provider. Online bookings send the token only if it is non-empty and
        // the provider only if it is non-null.
        if (isOffline) {
            json.set<JsonNode>("provider_source_type", TextNode("offline"))
            json.set("provider", TextNode("offline"))
        } else if (!isTicketEstimate) {
            if (!token.isNullOrEmpty()) {
                json.set<JsonNode>("token", TextNode(token))
            }

            if (provider != null) {
                json.set<JsonNode>("provider", TextNode(provider.toString()))
            }
        }

        // Ticket-level host fields are keyed by index as strings in an object, not an array; two
        // fields give {"0":{...},"1":{...}}. Unlike per-item host fields, these are also written
        // for estimates.
        if (hostFieldGroup != null) {
            val hostFields = ObjectNode(nodeFactory)
            for (i in 0 until hostFieldGroup.hostFields.size) {
                val hostField = hostFieldGroup.hostFields[i]
                val field = ObjectNode(nodeFactory)
                field.set<JsonNode>("type", TextNode(hostField.type.toString()))
                field.set<JsonNode>("name", TextNode(hostField.name))
                field.set<JsonNode>("value", TextNode(hostField.value))
                hostFields.set<JsonNode>(i.toString(), field)
            }

            json.set<JsonNode>("host_fields", hostFields)
        }

        // Writes one cost item per unit of quantity. A capacity with quantity 3 yields three
        // entries with the same rate_id and amount, and a null or 0 quantity yields none.
        val costItems = ArrayNode(nodeFactory)
        for (capacity in rates) {
            for (i in 0 until (capacity.quantity ?: 0)) {
                val node = ObjectNode(nodeFactory)

                // A missing capacity or rate still writes rate_id, as "".
                node.set<JsonNode>("rate_id", TextNode(capacity.capacity?.rate?.id ?: ""))

                if (capacity.amount != null) {
                    node.set<JsonNode>("amount", DoubleNode(capacity.amount!!))
                }

                // The i-th cost item of a capacity takes the i-th host field group. A quantity-3
                // capacity with two groups gives host fields to the first two items only, and null
                // groups are skipped.
                if (!isTicketEstimate && capacity.hostFieldGroups.size > i) {
                    val hostFieldGroup = capacity.hostFieldGroups[i]
                    if (hostFieldGroup != null) {
                        val hostFieldNode = ObjectNode(nodeFactory)
                        for (j in 0 until hostFieldGroup.hostFields.size) {
                            val hostField = hostFieldGroup.hostFields[j]

                            val hostFieldNode2 = ObjectNode(nodeFactory)

                            hostFieldNode2.set<JsonNode>("type", TextNode(hostField.type.toString()))
                            hostFieldNode2.set<JsonNode>("name", TextNode(hostField.name))
                            // A multi-valued field sends value as a JSON array of the listValue
                            // strings, which is empty when listValue is null. A single-valued
                            // field sends value as text.
                            if (hostField.multiple) {
                                val nodeArray = ArrayNode(nodeFactory)
                                for (stringItem in hostField.listValue ?: listOf()) {
                                    nodeArray.add(stringItem)
                                }
                                hostFieldNode2.set<JsonNode>("value", nodeArray)
                            } else {
                                hostFieldNode2.set<JsonNode>("value", TextNode(hostField.value))
                            }

                            hostFieldNode.set<JsonNode>(j.toString(), hostFieldNode2)
                        }

                        node.set<JsonNode>("host_fields", hostFieldNode)
                    }
                }

                costItems.add(node)
            }
        }

        json.set<JsonNode>("cost_items", costItems)

        // The user block is sent only on real bookings that have a non-empty email. First and last
        // name are then written even if null.
        if (!isTicketEstimate && !email.isNullOrEmpty()) {
            val user = ObjectNode(nodeFactory)
            user.set<JsonNode>("first_name", TextNode(firstName))
            user.set<JsonNode>("last_name", TextNode(lastName))
            user.set<JsonNode>("email", TextNode(email))
            json.set<JsonNode>("user", user)
        }
        return rootNode
    }

    fun getCurrentUser(completion: (UniverseResponse) -> Unit) {
        _httpClient.getPath("/api/v2/current_user.json", completion)
    }

    /**
     * Goes through getEntity, which yields /api/v2/tickets/<ticketId>.json.
     */
    fun getTicket(ticketId: String, completion: (UniverseResponse) -> Unit): HttpRequest<UniverseResponse> {
        return this.getEntity("tickets", ticketId, completion)
    }

    /**
     * The full built URL is passed through urlEncode before the request, with include=host_fields
     * and the SHORT timeout.
     */
    fun getCostItemCheckIn(costItemId: String, completion: (UniverseResponse) -> Unit): HttpRequest<UniverseResponse> {
        val query = _createQuery(arrayOf("host_fields"))
        val url = urlEncode(buildUrl("/tm/check_in/$costItemId.json"))
        return _httpClient.get(url, query, null, HttpRequest.TimeoutType.SHORT, completion)
    }

    fun getCostItemLegacy(costItemId: String, completion: (UniverseResponse) -> Unit): HttpRequest<UniverseResponse> {
        // The five includes are joined into include=host_fields,ticket,event,listing,user.
        val query = _createQuery(arrayOf("host_fields", "ticket", "event", "listing", "user"))
        return _httpClient.get(
            buildUrl("/api/v2/cost_items/${costItemId}.json"),
            query,
            null,
            HttpRequest.TimeoutType.SHORT,
            completion
        )
    }

    fun postForJoinTeamImage(metadata: String, completion: (ImageResponse) -> Unit) {
        // metadata is posted as the body, and the completion receives an ImageResponse instead of
        // a UniverseResponse.
        _httpClient.postForImage(buildUrl("/tm/add.png"), metadata, null, completion)
    }

    /**
     * Sends a PUT with
     * {"ticket":{"id":ticketId,"host_fields_attributes":[{"context","id","value"},...]}}. context
     * is read from field.context?.value.
     */
    fun submitHostFields(ticketId: String, hostFields: List<HostField>, completion: (UniverseResponse) -> Unit) {
        val hostFieldsArray = ArrayNode(JsonNodeFactory.instance)
        for (field in hostFields) {
            val hostField = ObjectNode(JsonNodeFactory.instance)
            hostField.set<ObjectNode>("context", TextNode(field.context?.value))
            hostField.set<ObjectNode>("id", TextNode(field.id))
            hostField.set<ObjectNode>("value", TextNode(field.value))

            hostFieldsArray.add(hostField)
        }

        val nodeFactory = JsonNodeFactory.instance
        val ticketAttributes = ObjectNode(nodeFactory)
        ticketAttributes.set<ObjectNode>("id", TextNode(ticketId))
        ticketAttributes.set<ObjectNode>("host_fields_attributes", hostFieldsArray)

        val rootNode = ObjectNode(nodeFactory)
        rootNode.set<ObjectNode>("ticket", ticketAttributes)
        _httpClient.putPath("/api/v2/tickets/$ticketId.json", rootNode, completion)
    }

    fun getConfig(completion: (UniverseResponse) -> Unit) {
        _httpClient.getPath("/api/v2/config.json", completion)
    }

    /**
     * Chooses the query key from the rate type: ADDON rates use add_on_rate_id and all others use
     * rate_id. For example, event 5 with add-on rate 9 gives event_id=5&add_on_rate_id=9. The
     * query is built into the path string passed to getPath.
     */
    fun getUnsoldAvailability(
        rate: Rate,
        event: Event,
        completion: (UniverseResponse) -> Unit
    ): HttpRequest<UniverseResponse> {
        val idToQuery = "${if (rate.type == RateType.ADDON) "add_on_rate_id=" else "rate_id="}${rate.id}"
        val query = "event_id=${event.id}&${idToQuery}"
        return _httpClient.getPath("/tm/unsold_availability.json?${query}", completion)
    }

    /**
     * since is the date as an ISO UTC string, URL-encoded as UTF-8. A null date leaves the query
     * empty, so the path ends in a bare "?".
     */
    fun getExcludedRateEventIds(date: Date?, completion: (UniverseResponse) -> Unit): HttpRequest<UniverseResponse> {
        val query = if (date != null) {
            "since=" + URLEncoder.encode(date.toISODateTimeUTCString(), StandardCharsets.UTF_8.name())
        } else {
            ""
        }

        return _httpClient.getPath("/tm/excluded_rate_event_ids.json?$query", completion)
    }

    /**
     * Mirrors submitHostFields, but each field carries id, name and value, the root key is
     * cost_item, and the path has no .json suffix.
     */
    fun updateCostItem(costItemID: String, hostFields: List<HostField>, completion: (UniverseResponse) -> Unit) {
        val hostFieldsArray = ArrayNode(JsonNodeFactory.instance)
        for (field in hostFields) {
            val hostField = ObjectNode(JsonNodeFactory.instance)
            hostField.set<ObjectNode>("id", TextNode(field.id))
            hostField.set<ObjectNode>("name", TextNode(field.name))
            hostField.set<ObjectNode>("value", TextNode(field.value))

            hostFieldsArray.add(hostField)
        }

        val nodeFactory = JsonNodeFactory.instance
        val ticketAttributes = ObjectNode(nodeFactory)
        ticketAttributes.set<ObjectNode>("id", TextNode(costItemID))
        ticketAttributes.set<ObjectNode>("host_fields_attributes", hostFieldsArray)

        val rootNode = ObjectNode(nodeFactory)
        rootNode.set<ObjectNode>("cost_item", ticketAttributes)
        // The default locale does not change how %s formats a string id.
        _httpClient.putPath(String.format(Locale.getDefault(), "/api/v2/cost_items/%s", costItemID), rootNode, completion)
    }

    /**
     * Builds /api/v2/listings/<listingId>/events/report.
     */
    fun getListingReport(listingId: String, completion: (UniverseResponse) -> Unit) {
        var endpoint = "/api/v2/listings"
        endpoint += "/$listingId"
        endpoint += "/events/report"

        _httpClient.getPath(endpoint, completion)
    }

    /**
     * Builds /api/v2/events/<eventId>/report.
     */
    fun getEventReport(eventId: String, completion: (UniverseResponse) -> Unit) {
        var endpoint = "/api/v2/events"
        endpoint += "/$eventId"
        endpoint += "/report"

        _httpClient.getPath(endpoint, completion)
    }

    /**
     * The QR code becomes the last path segment of /tm/join/, and the body is an empty JSON
     * object.
     */
    fun signIn(qrCode: String, completion: (UniverseResponse) -> Unit) {
        _httpClient.postPath(String.format(Locale.getDefault(), "/tm/join/%s", qrCode), ObjectNode(JsonNodeFactory.instance), completion)
    }

    /**
     * Sends an OAuth password grant: username, password, grant_type=password and the HTTP client's
     * client id and secret, copied into one flat JSON object posted to /oauth/token. Nothing from
     * the response is stored here.
     */
    fun signIn(email: String, password: String, completion: (UniverseResponse) -> Unit) {
        val parameters: MutableMap<String, String> = HashMap()
        parameters["username"] = email
        parameters["password"] = password
        parameters["grant_type"] = "password"
        parameters["client_id"] = _httpClient.clientIDString
        parameters["client_secret"] = _httpClient.clientSecretString

        val payload = ObjectNode(JsonNodeFactory.instance)
        for (key in parameters.keys) {
            payload.put(key, parameters[key])
        }

        _httpClient.postPath("/oauth/token", payload, completion)
    }

    /**
     * The provider and token are always sent under "authentication"; uid and secret are added only
     * when non-null.
     */
    fun oauthExchange(accessToken: String, uid: String?, accessTokenProvider: String, secret: String?, completion: (UniverseResponse) -> Unit) {
        val nodeFactory = JsonNodeFactory.instance

        val oauthProviderData = ObjectNode(nodeFactory)
        oauthProviderData.set<JsonNode>("provider", TextNode(accessTokenProvider))
        oauthProviderData.set<JsonNode>("token", TextNode(accessToken))
        if (uid != null) {
            oauthProviderData.set<JsonNode>("uid", TextNode(uid))
        }

        if (secret != null) {
            oauthProviderData.set<JsonNode>("secret", TextNode(secret))
        }

        val rootNode = ObjectNode(nodeFactory)
        rootNode.set<ObjectNode>("authentication", oauthProviderData)
        _httpClient.postPath("/api/v2/auth/exchange", rootNode, completion)
    }

    /**
     * The server session is deleted only when a token exists and AuthManager has a current user
     * id. Otherwise the completion runs at once with an empty UniverseResponse. In both cases the
     * token and cookies are cleared in this call itself, not inside the completion.
     */
    fun signOut(completion: (UniverseResponse) -> Unit) {
        val authManager = AuthManager.getInstance()

        if (this.hasAccessToken && !StringHelper.isEmpty(authManager.currentUserId)) {
            _httpClient.deletePath("/api/v2/sessions/${authManager.currentUserId}", completion = completion)
        } else {
            completion(UniverseResponse())
        }

        _httpClient.setAccessToken(null, null, null)
        clearCookies()
    }

    /**
     * The account type is sent as its value string, next to the currency.
     */
    fun registerDevice(accountType: AccountType, currency: String, completion: (UniverseResponse) -> Unit) {
        val params = ObjectNode(JsonNodeFactory.instance)
        params.set<JsonNode>("pos_device_currency", TextNode(currency))
        params.set<JsonNode>("pos_account_type", TextNode(accountType.value))

        _httpClient.postPath("/tm/register_device", params, completion)
    }

    /**
     * An address part is written only when its string is non-empty, and the defaults are "".
     * Passing only city="Oslo" gives address {"city":"Oslo"}. The display name, account type and
     * currency are always sent.
     */
    fun createReaderLocation(
        line1: String = "",
        line2: String = "",
        city: String = "",
        state: String = "",
        country: String = "",
        postalCode: String = "",
        displayName: String,
        posAccountType: String,
        posDeviceCurrency: String,
        completion: (UniverseResponse) -> Unit
    ) {
        val address = ObjectNode(JsonNodeFactory.instance).apply {
            if (!TextNode(line1).textValue().isNullOrEmpty()) {
                set<JsonNode>("line1", TextNode(line1))
            }
            if (!TextNode(line2).textValue().isNullOrEmpty()) {
                set<JsonNode>("line2", TextNode(line2))
            }
            if (!TextNode(city).textValue().isNullOrEmpty()) {
                set<JsonNode>("city", TextNode(city))
            }
            if (!TextNode(state).textValue().isNullOrEmpty()) {
                set<JsonNode>("state", TextNode(state))
            }
            if (!TextNode(country).textValue().isNullOrEmpty()) {
                set<JsonNode>("country", TextNode(country))
            }
            if (!TextNode(postalCode).textValue().isNullOrEmpty()) {
                set<JsonNode>("postal_code", TextNode(postalCode))
            }
        }
        val params = ObjectNode(JsonNodeFactory.instance).apply {
            set<JsonNode>("address", address)
            set<JsonNode>("display_name", TextNode(displayName))
            set<JsonNode>("pos_account_type", TextNode(posAccountType))
            set<JsonNode>("pos_device_currency", TextNode(posDeviceCurrency))
        }

        _httpClient.postPath( "/tm/reader_locations.json", params, completion)
    }


    /**
     * Posts {"user":{"email":...}}.
     */
    fun resetPassword(email: String, completion: (UniverseResponse) -> Unit) {
        val nodeFactory = JsonNodeFactory.instance
        val user = ObjectNode(nodeFactory)
        user.set<JsonNode>("email", TextNode(email))
        val rootNode = ObjectNode(nodeFactory)
        rootNode.set<ObjectNode>("user", user)

        _httpClient.postPath("/api/v2/password.json", rootNode, completion)
    }

    /**
     * The token is interpolated into the query as given; Kotlin turns a null token into the text
     * "null".
     */
    fun getGuestHistory(token: String?, completion: (UniverseResponse) -> Unit) {
        val endpoint = "/tm/history_entries.json?token=${token}"
        _httpClient.getPath(endpoint, completion)
    }

    /**
     * Adds the since parameter the same way as getExcludedRateEventIds, but with a null date the
     * path has no "?" at all.
     */
    fun getDiscountCodes(date: Date?, completion: (UniverseResponse) -> Unit) {
        var endpoint = "/tm/discount_codes"
        if (date != null) {
            endpoint += "?since="+URLEncoder.encode(date.toISODateTimeUTCString(), StandardCharsets.UTF_8.name());
        }

        _httpClient.getPath(endpoint, completion)
    }

    /**
     * Any entry missing a token, action or timestamp is logged and dropped. The rest become
     * CheckIn payloads with the entry's scan flag, redemptionChange as the value and force null.
     * An empty or fully filtered list still posts an empty batch, with no extra headers.
     */
    fun batchCheckIn(historyEntries: List<HistoryEntry>, completion: (UniverseResponse) -> Unit) {
        val checkIns = mutableListOf<CheckIn>()
        for (entry in historyEntries) {
            val checkIn = entry.let { e ->
                val token = e.token
                val action = e.action
                val timestamp = e.timestamp

                if (token != null && action != null && timestamp != null) {
                    Triple(token, action, timestamp)
                } else {
                    logError(this, UniverseClientBatchCheckInCheckInsClosure1x1x1)
                    null
                }
            }?.let { (token, action, timestamp) ->
                CheckIn(
                    token = token,
                    checkInAction = action,
                    isScan = entry.isScan(),
                    timestamp = timestamp,
                    value = entry.redemptionChange,
                    force = null
                )
            }

            if (checkIn != null) {
                checkIns += checkIn
            }
        }

        val payload = BatchCheckIn(checkIns)
        val node: JsonNode = payload.toJsonNode()
        _httpClient.post(buildUrl("/tm/batch_check_in"), node, null, null, completion)

    }

    /**
     * The payload is serialized by its own toJsonNode and posted without extra headers.
     */
    fun checkIn(payload: CheckIn, completion: (UniverseResponse) -> Unit) {
        val node: JsonNode = payload.toJsonNode()
        _httpClient.post(buildUrl("/tm/check_in"), node, null, null, completion)
    }

    /**
     * Sends a GET to /admin/v1/users/<userId>/su, using the positional %1$s placeholder.
     */
    fun su (userId: String, completion: (UniverseResponse) -> Unit) {
        _httpClient.getPath(String.format("/admin/v1/users/%1\$s/su", userId), completion)
    }

    /**
     * Takes the ticket id from the first cost item, so an empty list throws
     * NoSuchElementException. A null ticket id logs and returns without ever calling the
     * completion.
     */
    fun cancelCostItems(costItems: List<CostItem>, refund: Boolean, completion: (UniverseResponse) -> Unit) {
        val ticketId = costItems.first().ticket?.id
        if (ticketId == null) {
            logError(this, UniverseClientCancelCostItemsClosure)
            return
        }

        // Each item refunds its sourceDiscountPrice, or 0.0 when that is null. Items priced 10.0
        // and 5.5 give a total of 15.5.
        var refunds = costItems.map { item ->
            RefundParameter(
                amount = item.sourceDiscountPrice ?: 0.0,
                costItemId = item.id
            )
        }

        val total = refunds.sumOf { it.amount }

        val refundParamsNode: ArrayList<JsonNode> = ArrayList()
        for (param in refunds) {
            val node = ObjectNode(JsonNodeFactory.instance)
            node.set<JsonNode>("id", TextNode(param.costItemId))
            node.set<JsonNode>("amount", DoubleNode(param.amount))
            // refundType and void are not set here, so they come from RefundParameter's defaults.
            node.set<JsonNode>("refund_type", TextNode(param.refundType))
            node.set<JsonNode>("void", BooleanNode.valueOf(param.void))
            refundParamsNode.add(node)
        }

        // When refund is false, cancel_no_refund is true and total_returning is 0.0, but
        // refund_params still lists each item's amount. transaction_refund is always true.
        val json =  ObjectNode(JsonNodeFactory.instance).apply {
            set<JsonNode>("cancel_no_refund", BooleanNode.valueOf(!refund))
            set<JsonNode>("total_returning", DoubleNode(if (refund) { total } else { 0.0 }))
            set<JsonNode>("transaction_refund", BooleanNode.TRUE)
            set<JsonNode>("refund_params", ArrayNode(JsonNodeFactory.instance, refundParamsNode))
        }

        _httpClient.deletePath(
            "/api/v2/tickets/${ticketId}/void_cost_items",
            json,
            completion = completion
        )
    }

    /**
     * receipt_only is sent as the string "true", not as a JSON boolean.
     */
    fun resendReceiptsEmail(ticketId: String, completion: (UniverseResponse) -> Unit) {
        val params = ObjectNode(JsonNodeFactory.instance)
        params.set<JsonNode>("receipt_only", TextNode("true"))

        _httpClient.postPath("/api/v2/tickets/${ticketId}/resend_notifications", params, completion)
    }

    fun resendTicketEmail(costItemId: String, completion: (UniverseResponse) -> Unit) {
        // The resend request carries an empty JSON object as its body.
        val params = ObjectNode(JsonNodeFactory.instance)

        _httpClient.postPath("/api/v2/cost_items/${costItemId}/resend_notifications", params, completion)
    }

    /**
     * Builds /api/v2/<entityType>/<entityID>.json; getTicket is its only caller here.
     */
    private fun getEntity(
        entityType: String,
        entityID: String,
        completion: (UniverseResponse) -> Unit
    ): HttpRequest<UniverseResponse> {
        return _httpClient.getPath("/api/v2/$entityType/$entityID.json", completion)
    }
}
