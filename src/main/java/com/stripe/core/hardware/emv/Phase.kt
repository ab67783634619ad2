/*
 * Kernel transaction steps; the auth delegates move between AUTH and NONE.
 */
package com.stripe.core.hardware.emv

enum class Phase {
    NONE,
    ACCOUNT_TYPE_SELECTION,
    APPLICATION_SELECTION,
    PIN,
    FINAL_CONFIRMATION,
    AUTH
}
