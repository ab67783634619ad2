// Stand-in for the card-reader SDK's core ReaderEvent (com.stripe.core.hardware.status): what the
// reader reports happened to the card.
package com.stripe.core.hardware.status

enum class ReaderEvent { CARD_INSERTED, CARD_REMOVED, CARD_SWIPED, CARD_TAPPED }
