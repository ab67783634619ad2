/*
 * Models a location with a display name and an address. The instance comes from
 * ModelManager.getOrCreate through the @JsonCreator create method, and Jackson then fills it from
 * the annotated properties.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.managers.ModelManager
import java.util.UUID

@JsonResponse(collectionKeys = [Location.COLLECTION_KEY], rootKeys = [Location.ROOT_KEY])
class Location : Entity() {
    // Instance fields
    @JsonProperty("display_name")
    var display_name: String? = null

    @JsonProperty("address")
    var address: Address? = null

    companion object {
        // ModelManager Keys
        const val ROOT_KEY = "location"
        const val COLLECTION_KEY = "locations"

        // Mock
        fun mock(id: String? = "",
                 address: Address? = Address(),
                 displayName: String? = ""): Location {
            // create is asked for the given id, or a fresh random UUID when none is given, with a
            // bare constructor as the fallback when it yields null; address and display name are
            // then set from the arguments.
            val location = create(if (id.isNullOrEmpty()) UUID.randomUUID().toString() else id) ?: Location()
            location.apply {
                this.address = address
                this.display_name = displayName
            }
            return location
        }

        @JvmStatic
        @JsonCreator
        fun create(@JsonProperty("id") id: String?): Location? {
            return (ModelManager.getInstance() as ModelManager).getOrCreate(id, Location::class.java)
        }
    }
}
