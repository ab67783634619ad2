// Stand-in for the card-reader SDK's CollectiblePayment (com.stripe.core.transaction): the card data a
// finished card read holds, to be sent with the payment, refund or setup intent it was read for.
package com.stripe.core.transaction

import com.stripe.stripeterminal.internal.models.PaymentMethodData

class CollectiblePayment(val paymentMethodData: PaymentMethodData)
