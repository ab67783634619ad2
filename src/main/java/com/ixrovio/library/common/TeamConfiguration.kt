/*
 * Holds a team's permissions and device preferences as a Jackson-mapped data class whose
 * snake_case JSON keys bind to nullable, mutable properties with defaults. Enum-like settings are
 * kept as raw strings, and the typed properties (cardReader, requireBuyerInfo, role, scanMode)
 * convert them on every read through each enum's create function. Setting a typed property writes
 * back that enum's value string, so the string field and the typed view never drift apart.
 */
package com.ixrovio.library.common

import com.fasterxml.jackson.annotation.JsonProperty
import com.ixrovio.library.data.enums.CardReader
import com.ixrovio.library.data.enums.RequireBuyerInfo
import com.ixrovio.library.data.enums.ScanMode
import com.ixrovio.library.data.models.FilterViewModel

data class TeamConfiguration(
    @JsonProperty("team_name") var teamName: String? = "",
    @JsonProperty("role") var roleString: String? = TeamRole.CUSTOM.value,
    @JsonProperty("allow_dashboard") var allowDashboard: Boolean? = false,
    @JsonProperty("allow_scanning") var allowScanning: Boolean? = true,
    @JsonProperty("scan_mode") var scanModeString: String? = ScanMode.CHECK_IN.value,
    @JsonProperty("display_attendance") var displayAttendance: Boolean? = true,
    @JsonProperty("allow_guest_list") var allowGuestList: Boolean? = true,
    @JsonProperty("allow_selling") var allowSelling: Boolean? = true,
    @JsonProperty("is_overselling_enabled") var isOversellingEnabled: Boolean? = false,
    @JsonProperty("allow_refunds") var allowRefunds: Boolean? = false,
    @JsonProperty("allow_host_field_editing") var allowHostFieldEditing: Boolean? = false,
    @JsonProperty("match_filters") var matchFilters: Boolean? = false,
    @JsonProperty("allow_filter_editing") var allowFilterEditing: Boolean? = true,
    @JsonProperty("shared_filters") var sharedFilters: FilterViewModel? = null,
    @JsonProperty("limit_card_reader_selection") var limitCardReaderSelection: Boolean? = false,
    @JsonProperty("card_reader_preference") var cardReaderPreference: String? = CardReader.NONE.localizedString,
    @JsonProperty("require_buyer_info") var requireBuyerInfoPreference: String? = CardReader.NONE.localizedString
) {
    /**
     * Recomputed on each read from cardReaderPreference, where a null preference is read as
     * CardReader.NONE.value.
     */
    var cardReader: CardReader
        get() = CardReader.create(cardReaderPreference ?: CardReader.NONE.value)
        set(value) {
            cardReaderPreference = value.value
        }

    /**
     * A null stored preference is read as BEFORE_START.
     */
    var requireBuyerInfo: RequireBuyerInfo
        get() = RequireBuyerInfo.create(
            requireBuyerInfoPreference ?: RequireBuyerInfo.BEFORE_START.value
        )
        set(value) {
            requireBuyerInfoPreference = value.value
        }

    /**
     * Because TeamRole.create maps anything unmatched to CUSTOM, an unknown role string like
     * "admin" reads as CUSTOM and never throws.
     */
    var role: TeamRole
        get() = TeamRole.create(roleString ?: TeamRole.CUSTOM.value)
        set(value) {
            roleString = value.value
        }

    /**
     * A null stored string is read as CHECK_IN.
     */
    var scanMode: ScanMode
        get() = ScanMode.create(scanModeString ?: ScanMode.CHECK_IN.value)
        set(value) {
            scanModeString = value.value
        }
}
