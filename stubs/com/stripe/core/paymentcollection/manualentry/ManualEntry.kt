// Stand-ins for the card-reader SDK's manual card entry state machine
// (com.stripe.core.paymentcollection.manualentry): its states, its empty-state handler, and the
// machine built from its handlers.
package com.stripe.core.paymentcollection.manualentry

enum class ManualEntryState { EMPTY, CARD_NUMBER, EXPIRY_DATE, CVC, ZIP_CODE, CONFIRM_DETAILS, FINISHED }

/** The handler of [ManualEntryState.EMPTY]. */
class EmptyHandler

/** Steps a manual card entry through [ManualEntryState], one handler per step. */
class ManualEntryStateMachine(
    private val emptyHandler: EmptyHandler,
    private val zipCodeHandler: ZipCodeHandler,
    private val confirmDetailsHandler: ConfirmDetailsHandler,
)
