/*
 * Availability of one rate for one event. Jackson fills the count and resolves event_id and
 * rate_id through ModelManager. A companion map keyed by the combined event and rate id keeps one
 * instance per key, so repeated getOrCreate calls with the same pair return the same object.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.managers.ModelManager

class Capacity {
    @JvmField
    @JsonProperty("event")
    var event: Event? = null

    @JvmField
    @JsonProperty("rate")
    var rate: Rate? = null

    @JsonProperty("count_available")
    var countAvailable: Int? = null
    var displayPrice: Double? = null

    /**
     * Null ids render as "null": event "e1" with no rate gives "e1_null".
     */
    val combinedID: String
        get() = combinedID(event?.id, rate?.id)

    val defaultTickets: Int
        get() {
            // Falls back to 1 when rate or its minTickets is null.
            return rate?.minTickets ?: 1
        }

    @JsonProperty("event_id")
    fun setEventId(eventId: String?) {
        event = ModelManager.getInstance().getOrCreate(eventId, Event::class.java)
    }

    @JsonProperty("rate_id")
    fun setRateId(rateId: String?) {
        rate = ModelManager.getInstance().getOrCreate(rateId, Rate::class.java)
    }

    companion object {
        /**
         * Shared by all callers; nothing here removes entries.
         */
        private var _eventIDAndRateIDToCapacity: MutableMap<String, Capacity> = mutableMapOf()

        // region Public

        fun getOrCreate(event: Event, rate: Rate): Capacity {
            var capacity = _eventIDAndRateIDToCapacity[combinedID(event.id, rate.id)]

            if (capacity == null) {
                capacity = Capacity()

                _eventIDAndRateIDToCapacity[combinedID(event.id, rate.id)] = capacity
            }

            // Reassigned even on a cache hit, so the objects from the latest call replace earlier
            // ones.
            capacity.event = event
            capacity.rate = rate

            return capacity
        }

        /**
         * On a miss this stores an empty Capacity with event and rate still null.
         */
        fun getOrCreate(eventIDAndRateID: String): Capacity {
            var capacity = _eventIDAndRateIDToCapacity[eventIDAndRateID]

            if (capacity == null) {
                capacity = Capacity()

                _eventIDAndRateIDToCapacity[eventIDAndRateID] = capacity
            }

            return capacity
        }

        /**
         * Format "eventID_rateID", for example "e1_r2". The map keys depend on it, so changing it
         * orphans existing entries.
         */
        fun combinedID(eventID: String?, rateID: String?): String {
            return "${eventID}_${rateID}"
        }

        // endregion
    }
}
