/*
 * Records one action on a token, such as a check-in, check-out, scan or ticket purchase, with its
 * time, description, free-form extras and a local submission state. Entries parsed from JSON get
 * their fields from Jackson, while the secondary constructor builds one locally and derives
 * redemptionChange from the action. CheckInAction maps user-facing actions to the action strings
 * stored in entries and to display labels. State converts between stored integers and the enum.
 */
package com.ixrovio.library.data.entities

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.data.Entity
import com.ixrovio.library.data.JsonResponse
import com.ixrovio.library.data.serialization.DateDeserializer
import com.ixrovio.library.data.serialization.DateSerializer
import java.util.Date

@JsonResponse(collectionKeys = ["history_entries"], rootKeys = ["history_entry"])
class HistoryEntry() : Entity() {
    /**
     * redemptionChange is derived, not copied: check_in and scan_in give 1 and check_out and
     * scan_out give -1. reset_check_in negates the passed count, so passing 3 stores -3. Any other
     * action, ticket_purchase included, gives 0.
     */
    constructor(token: String?, timestamp: Date, action: String, description: String, extrasJson: JsonNode, redemptionChange: Int, state: State) : this() {
        this.token = token
        this.timestamp = timestamp
        this.action = action
        this.description = description
        this.extrasJson = extrasJson
        this.state = state

        this.redemptionChange = when(action) {
            CHECK_IN, SCAN_IN -> 1
            CHECK_OUT, SCAN_OUT -> -1
            RESET_CHECK_IN -> -redemptionChange
            else -> 0
        }
    }

    companion object {
        const val COLLECTION_KEY = "history_entries"
        const val ROOT_KEY = "history_entry"

        const val UNKNOWN = "unknown"

        /**
         * Action strings as held in the action field; CheckInAction.action returns these.
         */
        const val CHECK_IN = "check_in"
        const val CHECK_OUT = "check_out"
        const val SCAN_IN = "scan_in"
        const val SCAN_OUT = "scan_out"
        const val TICKET_PURCHASE = "ticket_purchase"
        const val RESET_CHECK_IN = "reset_check_in"
    }

    @JsonProperty("token")
    var token: String? = null

    @JsonProperty("action")
    var action: String? = null

    @JsonProperty("timestamp")
    @JsonDeserialize(using = DateDeserializer::class)
    @JsonSerialize(using = DateSerializer::class)
    var timestamp: Date? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("extras_json")
    var extrasJson: JsonNode? = null

    /**
     * Reads source_name from extras_json as text, or null when the extras or the key are absent; a
     * key present with JSON null yields the string "null".
     */
    val sourceName: String?
        get() {
            this.extrasJson?.let { extrasJson ->
                extrasJson.get("source_name")?.let { sourceName ->
                    return sourceName.asText()
                }
            }
            return null
        }

    val sourceEmail: String?
        get() {
            this.extrasJson?.let { extrasJson ->
                extrasJson.get("source_email")?.let { sourceEmail ->
                    return sourceEmail.asText()
                }
            }
            return null
        }

    /**
     * Not mapped to JSON, so entries built by Jackson carry LOCAL_SUBMITTED unless it is set
     * later.
     */
    var state: State = State.LOCAL_SUBMITTED

    /**
     * Not mapped to JSON, so it stays 0 on parsed entries; only the secondary constructor derives
     * it.
     */
    var redemptionChange: Int = 0

    /**
     * Only check_in and scan_in count; reset_check_in and purchases return false.
     */
    fun isCheckedIn(): Boolean {
        return action == CHECK_IN || action == SCAN_IN
    }
    fun isScan(): Boolean {
        return action == SCAN_IN || action == SCAN_OUT
    }

    enum class State(val value: Int) {
        UNKNOWN(0),
        LOCAL_UNSUBMITTED(1),
        LOCAL_SUBMITTED(2);

        companion object {
            /**
             * Any value other than 1 or 2, including 0, maps to UNKNOWN.
             */
            fun create(value: Int): State {
                return when (value) {
                    LOCAL_UNSUBMITTED.value -> LOCAL_UNSUBMITTED
                    LOCAL_SUBMITTED.value -> LOCAL_SUBMITTED
                    else -> UNKNOWN
                }
            }
        }
    }

    enum class CheckInAction(val value: String) {
        UNKNOWN(HistoryEntry.UNKNOWN),
        CHECK_OUT(HistoryEntry.CHECK_OUT),
        CHECK_IN(HistoryEntry.CHECK_IN),
        /**
         * RESET and TICKET_PURCHASE carry values that differ from their stored actions: "reset"
         * maps to reset_check_in and "sold" to ticket_purchase through action.
         */
        RESET("reset"),
        SCAN_IN(HistoryEntry.SCAN_IN),
        SCAN_OUT(HistoryEntry.SCAN_OUT),
        TICKET_PURCHASE("sold");

        val description: String
            get() {
                return when(this) {
                    CHECK_OUT -> "Check Out (Manual)"
                    CHECK_IN -> "Check In (Manual)"
                    // RESET is labelled as a plain check-out in the description.
                    RESET -> "Check Out"
                    SCAN_IN -> "Check In (Scan)"
                    SCAN_OUT -> "Check Out (Scan)"
                    TICKET_PURCHASE -> "Ticket Purchase"
                    UNKNOWN -> "Unknown"
                }
            }

        val action: String
            get() {
                return when(this) {
                    CHECK_OUT -> HistoryEntry.CHECK_OUT
                    CHECK_IN -> HistoryEntry.CHECK_IN
                    RESET -> RESET_CHECK_IN
                    SCAN_IN -> HistoryEntry.SCAN_IN
                    SCAN_OUT -> HistoryEntry.SCAN_OUT
                    TICKET_PURCHASE -> HistoryEntry.TICKET_PURCHASE
                    UNKNOWN -> HistoryEntry.UNKNOWN
                }
            }
    }
}
