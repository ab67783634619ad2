/*
 * Jackson-mapped postal address entity. Jackson obtains each instance through ModelManager by its
 * id instead of constructing it directly, and it can read an address object under the "address"
 * key or a list under "addresses".
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.managers.ModelManager
import java.util.UUID

@JsonResponse(rootKeys = ["address"], collectionKeys = ["addresses"])
class Address : Entity() {
    @JsonProperty("city")
    var city: String? = null

    @JsonProperty("country")
    var country: String? = null

    @JsonProperty("line1")
    var line1: String? = null

    @JsonProperty("line2")
    var line2: String? = null

    @JsonProperty("postal_code")
    var postalCode: String? = null

    @JsonProperty("state")
    var state: String? = null

    companion object {

        const val ROOT_KEY = "address"
        const val COLLECTION_KEY = "addresses"

        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): Address? {
            return ModelManager.getInstance().getOrCreate(id, Address::class.java)
        }

        /**
         * Builds a test address. It fetches an instance under a fresh random UUID and then
         * overwrites its id with the argument, which is empty by default. If create returns null
         * it falls back to a plain Address().
         */
        fun mock(
            id: String? = "",
            line1: String? = "",
            line2: String = "",
            city: String? = "",
            state: String? = "",
            country: String? = "",
            postalCode: String? = ""
        ): Address {
            val address: Address = create(UUID.randomUUID().toString()) ?: Address()
            address.id = id
            address.line1 = line1
            address.line2 = line2
            address.city = city
            address.state = state
            address.country = country
            address.postalCode = postalCode
            return address
        }
    }
}
