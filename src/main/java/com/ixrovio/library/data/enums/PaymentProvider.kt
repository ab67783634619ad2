/*
 * Lists the payment providers, which Jackson reads and writes as their string value; toString
 * returns the same string.
 */
package com.ixrovio.library.data.enums

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class PaymentProvider(@get:JsonValue var value: String) {
    UNDEFINED("undefined"),
    STRIPE("stripe"),
    STRIPE_CONNECT("stripe_connect"),
    /**
     * The string form is "offline", not the constant's name.
     */
    CASH_OR_THIRD_PARTY("offline");

    companion object {
        @JsonCreator
        @JvmStatic
        fun create(value: String) : PaymentProvider {
            // Unrecognized strings, such as "cash", become UNDEFINED.
            return values().firstOrNull { it.value == value } ?: UNDEFINED
        }
    }

    override fun toString() : String {
        return value
    }
}
