/*
 * Identifies the platform and payment method of a payment source as one string per constant.
 * Jackson uses that string in both directions, and toString returns it. Android and iOS constants
 * for the same method share one localized label, so the label alone does not show the platform.
 */
package com.ixrovio.library.data.enums

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue
import com.ixrovio.library.R
import com.ixrovio.library.common.localized

enum class ProviderSourceClient(@get:JsonValue var value: String) {
    /** 0 **/
    UNKNOWN("unknown"),
    /** 1 **/
    ANDROID_MANUAL_ENTRY("android_manual_cc_entry"),
    /** 2 **/
    ANDROID_STRIPE_TERMINAL("android_stripe_terminal"),
    /** 3 **/
    ANDROID_CASH("android_cash"),
    /** 4 **/
    ANDROID_FREE("android_free"),
    /** 5 **/
    ANDROID_THIRD_PARTY_READER("android_third_party_reader"),
    /** 6 **/
    ANDROID_SQUARE_READER("android_square_reader"),
    /** 7 **/
    IOS_MANUAL_ENTRY("ios_manual_cc_entry"),
    /** 8 **/
    IOS_STRIPE_TERMINAL("ios_stripe_terminal"),
    /** 9 **/
    IOS_CASH("ios_cash"),
    /** 10 **/
    IOS_FREE("ios_free"),
    /** 11 **/
    IOS_THIRD_PARTY_READER("ios_third_party_reader"),
    /** 12 **/
    IOS_SQUARE_READER("ios_square_reader");

    /**
     * String templates and concatenation therefore produce the stored form, for example
     * "android_cash", rather than the constant name.
     */
    override fun toString(): String {
        return value
    }

    val localizedString: String
        get() = when (this) {
            ANDROID_MANUAL_ENTRY, IOS_MANUAL_ENTRY -> localized(R.string.manual_entry)
            ANDROID_STRIPE_TERMINAL, IOS_STRIPE_TERMINAL -> localized(R.string.stripe_terminal)
            ANDROID_CASH, IOS_CASH -> localized(R.string.common_cash)
            ANDROID_FREE, IOS_FREE -> localized(R.string.listings_free)
            ANDROID_THIRD_PARTY_READER, IOS_THIRD_PARTY_READER -> localized(R.string.third_party_reader)
            ANDROID_SQUARE_READER, IOS_SQUARE_READER -> localized(R.string.square_reader)
            UNKNOWN -> localized(R.string.common_unknown)
        }

    companion object {

        @JvmStatic
        @JsonCreator
        fun create(value: String): ProviderSourceClient {
            // Unmatched strings become UNKNOWN, whose label is the common unknown string.
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
