/*
 * Codes the saved payment choice as 0 to 2; fromInt throws NoSuchElementException for any other
 * code.
 */
package com.ixrovio.library.data.enums

enum class SavedPaymentMethod(val value: Int) {
    /** 0 **/
    NONE(0),
    /** 1 **/
    CASH(1),
    /** 2 **/
    CREDIT(2);

    companion object {
        fun fromInt(value: Int): SavedPaymentMethod {
            return values().first { it.value == value }
        }
    }
}
