/*
 * Lists the card reader kinds, which Jackson writes and reads as their string value, and gives
 * each a localized display label.
 */
package com.ixrovio.library.data.enums

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import com.ixrovio.library.R
import com.ixrovio.library.common.localized

enum class CardReader(@JsonValue var value: String) {
    /** 0 **/
    NONE("none"),
    /** 1 **/
    THIRD_PARTY_READER("third_party_reader"),
    /** 2 **/
    SQUARE_READER("square_reader"),
    /** 3 **/
    STRIPE_READER("stripe_reader"),
    /** 4 **/
    TAP_TO_PAY("tap_to_pay");

    val localizedString: String
        get() = when (this) {
            NONE -> localized(R.string.none)
            THIRD_PARTY_READER -> localized(R.string.third_party_reader)
            SQUARE_READER -> localized(R.string.square_reader)
            STRIPE_READER -> localized(R.string.stripe_reader)
            TAP_TO_PAY ->  localized(R.string.tap_to_pay)

        }

    companion object {

        @JvmStatic
        @JsonCreator
        fun create(value: String): CardReader {
            // A string that matches no value, such as "Square_Reader" with different case, falls
            // back to NONE instead of failing deserialization.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
