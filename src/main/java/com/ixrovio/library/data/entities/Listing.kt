/*
 * Models a listing that Jackson builds from JSON. The @JsonCreator create method first obtains the
 * instance from ModelManager.getOrCreate for the "id" value. Jackson then applies the annotated
 * fields and the host_id and host_field_ids setters, and those setters resolve related User and
 * HostField objects through the same manager. accountType and getCostItemHostFields only read
 * these fields, and mock fills an instance for tests.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.enums.AccountType
import com.ixrovio.library.data.enums.HostFieldContext
import com.ixrovio.library.data.enums.ListingState
import com.ixrovio.library.data.enums.PaymentProvider
import com.ixrovio.library.data.serialization.TimeZoneDeserializer
import com.ixrovio.library.data.serialization.TimeZoneSerializer
import com.ixrovio.library.managers.ModelManager
import java.util.TimeZone
import java.util.UUID

@JsonResponse(collectionKeys = [Listing.COLLECTION_KEY], rootKeys = [Listing.ROOT_KEY])
class Listing : Entity() {
    // Instance fields
    @JsonProperty("title")
    var title: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("base_currency")
    var baseCurrency: String? = null

    @JsonProperty("src_currency")
    var sourceCurrency: String? = null

    @JsonProperty("tz")
    @JsonSerialize(using = TimeZoneSerializer::class)
    @JsonDeserialize(using = TimeZoneDeserializer::class)
    var timeZone: TimeZone? = null

    @JsonProperty("provider")
    var paymentProvider: PaymentProvider? = null

    @JsonProperty("provider_key")
    var paymentProviderKey: String? = null

    @JsonProperty("price")
    var price: Double? = null

    @JsonProperty("slug")
    var slug: String? = null

    /**
     * Both "host" as an embedded object and "host_id" through setHostId write this field, so when
     * a payload carries both, whichever Jackson applies last is kept.
     */
    @JsonProperty("host")
    var host: User? = null

    @JsonProperty("state")
    var state: ListingState? = null

    @JsonProperty("slug_param")
    var slugParam: String? = null

    // Relationships
    @JsonProperty("host_fields")
    var hostFields: List<HostField>? = null

    /**
     * Only the two Stripe providers map to an account type; a null or any other provider yields
     * UNKNOWN, so a new provider needs its own branch here.
     */
    val accountType: AccountType
        get() = when (paymentProvider) {
            PaymentProvider.STRIPE -> AccountType.STRIPE
            PaymentProvider.STRIPE_CONNECT -> AccountType.CONNECT
            else -> AccountType.UNKNOWN
        }

    /**
     * Retrieves the [HostField]s attached to the instance that have a [HostFieldContext] of
     * [HostFieldContext.COST_ITEM] and are present at a given rate.
     *
     * @param rateID the id of the [Rate] to check inclusion at.
     * @return a [List] of the [HostField]s matching the requirements.
     */
    fun getCostItemHostFields(rateID: String): List<HostField> {
        val validHostFields = ArrayList<HostField>()

        // A null hostFields list counts as empty, giving an empty result rather than an exception.
        for (hostField in hostFields.orEmpty()) {
            // Keeps a field only when both tests pass; for example, with A (COST_ITEM, in rate
            // "r1") and B (COST_ITEM, not in "r1"), calling with "r1" returns just [A], in list
            // order.
            if (hostField.context === HostFieldContext.COST_ITEM && hostField.isIncludedIn(arrayOf(rateID))) {
                validHostFields.add(hostField)
            }
        }

        return validHostFields
    }

    // Mappers
    @JsonProperty("host_id")
    fun setHostId(id: String?) {
        // Replaces host with the User the manager returns for this id, dropping any previously
        // embedded host object.
        host = (ModelManager.getInstance() as ModelManager).getOrCreate(id, User::class.java)
    }

    @JsonProperty("host_field_ids")
    fun setHostFieldIds(ids: List<String>?) {
        // Replaces hostFields wholesale with the manager's list for these ids.
        hostFields = (ModelManager.getInstance() as ModelManager).getOrCreateList(ids, HostField::class.java)
    }

    // Functions
    companion object {
        // ModelManager Keys
        const val ROOT_KEY = "listing"
        const val COLLECTION_KEY = "listings"

        // Validation
        val DASHBOARD_INVALID_STATES = listOf(ListingState.DRAFT, ListingState.INACTIVE, ListingState.EXPIRED)
        /**
         * Guest-list checks reject drafts and inactive listings but, unlike the dashboard list,
         * still accept expired ones.
         */
        val GUESTLIST_INVALID_STATES = listOf(ListingState.DRAFT, ListingState.INACTIVE)

        // Mock
        fun mock(title: String = "Test Listing",
                 state: ListingState = ListingState.POSTED,
                 sourceCurrency: String = "CAD",
                 baseCurrency: String = "CAD",
                 timeZone: TimeZone = TimeZone.getDefault(),
                 provider: PaymentProvider = PaymentProvider.STRIPE,
                 providerKey: String = UUID.randomUUID().toString(),
                 host: User = User.mock()): Listing {

            // Each call asks create for a fresh random id and falls back to a bare constructor if
            // it yields null, so mock always returns a Listing.
            val listing = create(UUID.randomUUID().toString()) ?: Listing()

            listing.apply {
                this.title = title
                this.state = state
                this.sourceCurrency = sourceCurrency
                this.baseCurrency = baseCurrency
                this.timeZone = timeZone
                this.paymentProvider = provider
                this.paymentProviderKey = providerKey
                this.host = host
            }

            return listing
        }

        // Creation
        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): Listing? {
            return (ModelManager.getInstance() as ModelManager).getOrCreate(id, Listing::class.java)
        }

    }
}

/**
 * An extension on a nullable receiver, so it works on a missing listing or one without a zone,
 * returning the JVM default zone in both cases.
 */
fun Listing?.getTimeZoneOrDefault() = this?.timeZone ?: TimeZone.getDefault()
