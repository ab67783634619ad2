/*
 * Lists the cost item actions; each one selects its own dialog text.
 */
package com.ixrovio.activities.guestList

enum class CostItemActionType {
    RESEND_TICKET, RESEND_RECEIPT, CANCEL_TICKET,
    REFUND_TICKET, REFUND_TICKET_OFFLINE, REFUND_TICKET_SQUARE
}
