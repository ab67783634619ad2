/*
 * Pairs three account types with string values; no lookup from a string is provided.
 */
package com.ixrovio.library.data.enums

enum class AccountType(val value: String) {
    /** 0 **/
    UNKNOWN("unknown"),
    /** 1 **/
    CONNECT("connect"),
    /** 2 **/
    STRIPE("stripe");
}
