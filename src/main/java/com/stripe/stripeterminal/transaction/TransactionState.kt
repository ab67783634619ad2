package com.stripe.stripeterminal.transaction

enum class TransactionState {
    EMPTY,
    CHECK_FOR_UPDATE,
    COLLECT,
    COLLECT_PAYMENT_PRESENT,
    CONNECT,
    DISCONNECT,
    DISCOVER,
    INSTALL_UPDATES,
    PAYMENT_PROCESSING,
    PAYMENT_COMPLETE, // positive and negative case
    APPLICATION_SELECTION,
    ACCOUNT_SELECTION,
    LANGUAGE_SELECTION,
    START_SESSION,
    READER_INFO,
    REMOVE,
    CHARGE_ATTEMPT_SUMMARY,
    CANCELLED,  // taken from any other state if update became invalid (transaction ended)
    TIPPING_SELECTION
}
