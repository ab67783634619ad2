// Stand-in for the card-reader SDK's CollectiblePayment (com.stripe.core.transaction): the card data
// a transaction read, with the amount it is for, ready to be sent for payment.
package com.stripe.core.transaction

import com.stripe.core.currency.Amount
import com.stripe.stripeterminal.internal.models.PaymentMethodData

data class CollectiblePayment(val paymentMethodData: PaymentMethodData, val amount: Amount?, val type: Transaction.Type)
