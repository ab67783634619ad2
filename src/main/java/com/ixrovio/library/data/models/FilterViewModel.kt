/*
 * Holds a user's filter choices (time-slot and transaction dates, and listing, event and rate id
 * selections), reads and writes them as JSON with Jackson, and turns them into an SQL predicate.
 * Dates are read through the constructor parameters' DateDeserializer and written through the
 * matching getters' DateSerializer under the same JSON keys. The derived getters are marked
 * JsonIgnore so they stay out of the JSON. toQuery builds the predicate: the caller names the
 * columns, and each selection adds a condition only when its column is given. Time-slot dates are
 * widened to whole local days before they are written as UTC text.
 */
package com.ixrovio.library.data.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.ixrovio.library.R
import com.ixrovio.library.common.Constants
import com.ixrovio.library.common.TimePeriod
import com.ixrovio.library.common.aligned
import com.ixrovio.library.common.appendCondition
import com.ixrovio.library.common.localizedFormat
import com.ixrovio.library.common.store.FilterType
import com.ixrovio.library.common.toSqliteDateTimeUTCFormat
import com.ixrovio.library.data.enums.ListingState
import com.ixrovio.library.data.serialization.DateDeserializer
import com.ixrovio.library.data.serialization.DateSerializer
import java.util.Date
import java.util.TimeZone

/**
 * NON_NULL leaves null fields out of the JSON that is written, so an unset date or id list
 * produces no key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class FilterViewModel(
    @JsonProperty("filter_type") val filterType: FilterType = FilterType.GUESTS,
    @JsonProperty("timeslot_min_date") @JsonDeserialize(using = DateDeserializer::class) val timeslotMinDate: Date? = null,
    @JsonProperty("timeslot_max_date") @JsonDeserialize(using = DateDeserializer::class) val timeslotMaxDate: Date? = null,
    @JsonProperty("transaction_min_date") @JsonDeserialize(using = DateDeserializer::class) val transactionMinDate: Date? = null,
    @JsonProperty("transaction_max_date") @JsonDeserialize(using = DateDeserializer::class) val transactionMaxDate: Date? = null,
    @JsonProperty("selected_add_on_rate_ids") val selectedAddOnRateIds: List<String>? = null,
    @JsonProperty("selected_rate_ids") val selectedRateIds: List<String>? = null,
    @JsonProperty("selected_event_ids") val selectedEventIds: List<String>? = null,
    @JsonProperty("selected_listing_ids") val selectedListingIds: List<String>? = null,
    @JsonProperty("_selected_event_ids") var _filteredEventIds: List<String>? = null,
    @JsonProperty("_selected_rate_ids") var _filteredRateIds: List<String>? = null,
    @JsonProperty("_selected_ticket_type_rate_ids") var _filteredTicketTypeRateIds: List<String>? = null,
    @JsonProperty("_selected_add_on_rate_ids") var _filteredAddOnRateIds: List<String>? = null
) {
    /**
     * Repeats the constructor's JSON key on a getter so that writing this date goes through
     * DateSerializer while reading it goes through DateDeserializer; the next three getters follow
     * the same pattern.
     */
    @get:JsonProperty("timeslot_min_date")
    @get:JsonSerialize(using = DateSerializer::class)
    val timeslotMinDateSerialized: Date?
        get() = timeslotMinDate

    @get:JsonProperty("timeslot_max_date")
    @get:JsonSerialize(using = DateSerializer::class)
    val timeslotMaxDateSerialized: Date?
        get() = timeslotMaxDate

    @get:JsonProperty("transaction_min_date")
    @get:JsonSerialize(using = DateSerializer::class)
    val transactionMinDateSerialized: Date?
        get() = transactionMinDate

    @get:JsonProperty("transaction_max_date")
    @get:JsonSerialize(using = DateSerializer::class)
    val transactionMaxDateSerialized: Date?
        get() = transactionMaxDate

    @get:JsonIgnore
    val transactionMinDateOrDefault: Date
        get() = transactionMinDate ?: Constants.THREE_MONTHS_AGO

    /**
     * Date() is built on each read, so with no stored max date the result is the current moment of
     * that read.
     */
    @get:JsonIgnore
    val transactionMaxDateOrDefault: Date
        get() = transactionMaxDate ?: Date()

    @get:JsonIgnore
    val countAppliedTitle: String
        get() {
            // Both time-slot dates together count as one filter, and a null or empty list counts
            // as not applied; transaction dates are not counted. Example: only a min date, two
            // event ids and an empty rate list give a count of 2.
            val filtersCount = listOf(
                listOfNotNull(timeslotMinDate, timeslotMaxDate),
                selectedListingIds,
                selectedEventIds,
                selectedRateIds,
                selectedAddOnRateIds
            ).count { !it.isNullOrEmpty() }

            return localizedFormat(R.string.filters_applied_count_format, filtersCount.toString())
        }

    /**
     * Checks only for null, so an empty id list makes this false even though countAppliedTitle
     * counts that list as zero; transaction dates and the underscore fields are not checked.
     */
    @get:JsonIgnore
    val isEmpty: Boolean
        get() = timeslotMinDate == null && timeslotMaxDate == null &&
                selectedListingIds == null && selectedEventIds == null &&
                selectedRateIds == null && selectedAddOnRateIds == null

    @get:JsonIgnore
    val invalidListingStates: List<ListingState>
        get() {
            // DRAFT and INACTIVE are always excluded; EXPIRED is excluded as well unless the
            // filter type is DASHBOARD.
            val listingStates = mutableListOf(ListingState.DRAFT, ListingState.INACTIVE)
            if (filterType != FilterType.DASHBOARD) {
                listingStates.add(ListingState.EXPIRED)
            }
            return listingStates
        }

    /**
     * Every argument is optional and a condition is added only when its column name is given, so
     * one filter can serve queries on different tables; with no matching input the returned
     * builder is empty. Ids are written inside single quotes, with any quote doubled.
     */
    fun toQuery(
        eventIdColumn: String? = null,
        rateIdColumn: String? = null,
        listingIdColumn: String? = null,
        maxDateColumn: String? = null,
        minDateColumn: String? = null,
        listingStateColumn: String? = null,
        isAddOn: Boolean? = null
    ): StringBuilder {
        val predicate = StringBuilder()

        if (eventIdColumn != null && !selectedEventIds.isNullOrEmpty()) {
            predicate.appendCondition(
                "$eventIdColumn IN (${selectedEventIds.joinToString(",") { "'${it.replace("'", "''")}'" }})"
            )
        }

        // isAddOn chooses the id list: true uses the add-on rate ids, false uses the plain rate
        // ids, and null matches a rate in either list.
        if (isAddOn == true && rateIdColumn != null && !selectedAddOnRateIds.isNullOrEmpty()) {
            predicate.appendCondition(
                "$rateIdColumn IN (${selectedAddOnRateIds.joinToString(",") { "'${it.replace("'", "''")}'" }})"
            )
        } else if (isAddOn == false && rateIdColumn != null && !selectedRateIds.isNullOrEmpty()) {
            predicate.appendCondition(
                "$rateIdColumn IN (${selectedRateIds.joinToString(",") { "'${it.replace("'", "''")}'" }})"
            )
        } else if (isAddOn == null && rateIdColumn != null &&
            (!selectedRateIds.isNullOrEmpty() || !selectedAddOnRateIds.isNullOrEmpty())
        ) {
            predicate.appendCondition(
                "($rateIdColumn IN (${selectedRateIds?.joinToString(",") { "'${it.replace("'", "''")}'" }}) " +
                        "OR $rateIdColumn IN (${selectedAddOnRateIds?.joinToString(",") { "'${it.replace("'", "''")}'" }}))"
            )
        }

        if (listingIdColumn != null && !selectedListingIds.isNullOrEmpty()) {
            predicate.appendCondition(
                "$listingIdColumn IN (${selectedListingIds.joinToString(",") { "'${it.replace("'", "''")}'" }})"
            )
        }

        // Added whenever the column is given, even with no other selection, and the enum values
        // are compared in lower case.
        if (listingStateColumn != null) {
            predicate.appendCondition(
                "$listingStateColumn NOT IN (${invalidListingStates.joinToString(",") { "'${it.value?.lowercase()}'" }})"
            )
        }

        // The max date is moved to the end of its day in the device's default time zone and then
        // written in UTC, so the whole chosen local day is included.
        val maxDate = timeslotMaxDate?.aligned(TimePeriod.END_OF_DAY, TimeZone.getDefault())
        if (maxDateColumn != null && maxDate != null) {
            predicate.appendCondition("$maxDateColumn <= '${maxDate.toSqliteDateTimeUTCFormat()}'")
        }

        // Moved to the start of its local day, so that together with the max date the range covers
        // whole days at both ends.
        val minDate = timeslotMinDate?.aligned(TimePeriod.BEGINNING_OF_DAY, TimeZone.getDefault())
        if (minDateColumn != null && minDate != null) {
            // Never look further back than the attendee cutoff date
            val date = maxOf(minDate, Constants.ATTENDEE_CUTOFF_DATE)
            predicate.appendCondition("$minDateColumn >= '${date.toSqliteDateTimeUTCFormat()}'")
        }

        // The StringBuilder itself is returned, so the caller can add more text to it before using
        // it as a query.
        return predicate
    }
}
