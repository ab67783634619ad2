/*
 * Integer-coded counterpart of RequireBuyerInfo with the same labels, convertible from an int or
 * from a RequireBuyerInfo.
 */
package com.ixrovio.library.data.enums

import com.ixrovio.library.R
import com.ixrovio.library.common.localized

enum class RequireBuyerInfoPreference(val value: Int) {
    /** 0 **/
    BEFORE_START(0),
    /** 1 **/
    ALWAYS(1),
    /** 2 **/
    NEVER(2);

    val localizedString: String
        get() = when (this) {
            BEFORE_START -> localized(R.string.before_event_starts)
            ALWAYS -> localized(R.string.always)
            NEVER -> localized(R.string.never)
        }

    companion object {
        fun fromInt(value: Int): RequireBuyerInfoPreference {
            // Throws NoSuchElementException for any code outside 0 to 2.
            return values().first { it.value == value }
        }

        fun getRequireBuyerInfo(requireBuyerInfo: RequireBuyerInfo?): RequireBuyerInfoPreference {
            // NEVER and null both reach the else branch and give NEVER. RequireBuyerInfo.create
            // falls back to BEFORE_START instead.
            return when(requireBuyerInfo) {
                RequireBuyerInfo.BEFORE_START -> BEFORE_START
                RequireBuyerInfo.ALWAYS -> ALWAYS
                else -> NEVER
            }
        }
    }
}
