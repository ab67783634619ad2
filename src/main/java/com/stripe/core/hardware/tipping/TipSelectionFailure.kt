package com.stripe.core.hardware.tipping

/**
 * Object represents the result wherein user has failed to select tip amount
 */
data class TipSelectionFailure(val failureType: FailureType) : TipSelectionResult() {
    enum class FailureType {
        /**
         *  The tip callback returned without a tip amount.
         */
        CALLBACK_NO_TIP_AMOUNT,

        /**
         *  The tip callback returned without data.
         */
        CALLBACK_NO_DATA,

        /**
         * The reader failed to cancel the tip selection flow.
         */
        BBPOS_FAILED_TO_CANCEL_TIP_FLOW,

        /**
         * The current Transaction state machine state doesn't have
         * amount
         */
        TRANSACTION_STATE_MACHINE_NO_AMOUNT,

        /**
         * The current Transaction state machine state doesn't have
         * currencyCode
         */
        TRANSACTION_STATE_MACHINE_NO_CURRENCY_CODE,

        /**
         * A timeout occurred during tip selection.
         */
        TIMEOUT,

        /**
         * The tip amount is invalid.
         */
        INVALID_AMOUNT
    }
}
