/*
 * Holds one user record that Jackson builds from JSON; the JsonResponse annotation names users as
 * its collection key and user, current_user and incomplete_user as root keys. Construction goes
 * through the create factory, so Jackson fills the fields of whatever instance ModelManager
 * returns for the id. Most fields bind directly. The organization_id and
 * stripe_connect_permissions fields go through setters that turn raw values into an Organization
 * reference and a list of currency codes. The name helpers and hasReportsPermission read these
 * fields and never change them.
 */
package com.ixrovio.library.data.entities

import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.managers.ModelManager
import java.util.Locale
import java.util.UUID

@JsonResponse(collectionKeys = [User.COLLECTION_KEY], rootKeys = [User.ROOT_KEY, "current_user", "incomplete_user"])
class User : Entity() {

    @JsonProperty("description")
    var description: String? = null
    @JsonProperty("email")
    var email: String? = null
    @JsonProperty("first_name")
    var firstName: String? = null
    @JsonProperty("last_name")
    var lastName: String? = null
    @JsonProperty("locale")
    var locale: String? = null
    @JsonProperty("slug")
    var slug: String? = null
    @JsonProperty("work")
    var work: String? = null
    @JsonProperty("is_admin")
    var isAdmin: Boolean? = null
    @JsonProperty("organization")
    var organization: Organization? = null

    @JsonProperty("organization_id")
    fun setOrganizationId(id: String?) {
        // Overwrites any organization already set. Whichever of organization and organization_id
        // Jackson applies later decides the final value.
        organization = ModelManager.getInstance().getOrCreate(id, Organization::class.java)
    }

    @JsonProperty("memberships")
    var memberships: List<Membership>? = null

    val name: String
        get() = getName(false)

    /**
     * TextUtils.isEmpty treats null and "" alike. For Ann Lee, true gives "Lee, Ann" and false
     * gives "Ann Lee". If only one part is present, that part is returned alone, and with neither
     * the result is "".
     */
    fun getName(divideWithComma: Boolean): String {
        return if (divideWithComma && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
            lastName + ", " + firstName
        else if (!divideWithComma && !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName))
            "$firstName $lastName"
        else if (!TextUtils.isEmpty(firstName))
            firstName!!
        else if (!TextUtils.isEmpty(lastName))
            lastName!!
        else
            ""
    }

    fun isSmsEnabled(): Boolean? {
        // Yields null rather than false when there is no organization, no features map or no
        // wrstbnd_integration entry.
        return organization?.features?.get("wrstbnd_integration")?.asBoolean()
    }

    /**
     * Returns true if a membership that contains this listing has ordersReport set to true, or if
     * the matching listing in userListings is hosted by this user. Because forEach is inline, the
     * return true inside each lambda exits this method at once. An empty or null listingId skips
     * both checks and gives false.
     */
    fun hasReportsPermission(listingId: String?, userListings: List<Listing>?): Boolean {
        if (!TextUtils.isEmpty(listingId)) {
            memberships?.forEach { membership ->
                membership.listings.forEach { membershipListing ->
                    if (membershipListing.id == listingId && membership.ordersReport == true) {
                        return true
                    }
                }
            }

            // This is the second check, and it runs only when no membership granted access.
            userListings?.forEach { listing ->
                if (listing.id == listingId && listing.host?.id == this.id)
                    return true

            }
        }

        return false
    }
    /**
     * Starts as an empty list and is replaced only when stripe_connect_permissions arrives as an
     * array.
     */
    var stripeConnectCurrencies: List<String> = emptyList()

    @JsonProperty("stripe_connect_permissions")
    fun setStripeConnectPermissions(stripeConnectPermissions: JsonNode) {
        // A non-array value leaves the previous list in place.
        if (stripeConnectPermissions.isArray) {
            val currencies = arrayListOf<String>()

            for (permission: JsonNode in stripeConnectPermissions){
                // textValue is null for non-text nodes, so entries without a text currency are
                // skipped. For example, [{"currency":"usd"},{}] gives [USD]. Locale.ROOT keeps the
                // uppercasing independent of the device locale.
                val currency = if (permission.has("currency")) permission.get("currency").textValue()?.uppercase(Locale.ROOT) else null
                if (currency != null)
                    currencies.add(currency)
            }

            this.stripeConnectCurrencies = currencies
        }
    }

    companion object {

        const val COLLECTION_KEY = "users"
        const val ROOT_KEY = "user"

        /**
         * Fills in fixed sample names and an email. The admin flag comes from the argument, and
         * the id is a fresh random UUID on each call.
         */
        fun mock(isAdmin: Boolean = false): User {
            return (ModelManager.getInstance().getOrCreate(UUID.randomUUID().toString(), User::class.java) ?: User())
                    .apply {
                        firstName = "John"
                        lastName = "Ronson"
                        email = "test@sample.example"
                        this.isAdmin = isAdmin
                    }
        }

        @JsonCreator
        @JvmStatic
        fun create(@JsonProperty("id") id: String?): User {
            // Jackson calls this with the id first and then sets the remaining properties on the
            // returned instance. A new User with no id is the fallback when ModelManager returns
            // null.
            return ModelManager.getInstance().getOrCreate(id, User::class.java) ?: User()
        }
    }
}
