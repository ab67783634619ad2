// Stand-ins for the card-reader SDK's manual card entry states
// (com.stripe.core.paymentcollection.manualentry); the vendored code only names them.
package com.stripe.core.paymentcollection.manualentry

enum class ManualEntryState { EMPTY, CARD_NUMBER, EXPIRY_DATE, CVC, ZIP_CODE, CONFIRM_DETAILS, FINISHED }

/** Steps a manual card entry through [ManualEntryState]. */
class ManualEntryStateMachine
