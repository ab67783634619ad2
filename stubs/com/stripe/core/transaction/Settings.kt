// Stand-in for the card-reader SDK's transaction Settings (com.stripe.core.transaction): how the
// reader runs a chip transaction, and whether it may be taken offline.
package com.stripe.core.transaction

import com.stripe.core.hardware.emv.TransactionType

data class Settings(val emvTransactionType: TransactionType = TransactionType.QUICK, val offlineEnabled: Boolean = false)
