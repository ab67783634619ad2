// Stand-in for the card-reader SDK's ProcessPaymentAdapterCallback: through it the payment API's answer to a payment is handed on to the reader adapter. The payment API
// stand-in (resourcerepository.ProxyResourceRepository) hands the answer to the reader itself and returns the
// processed intent, so it only holds what it reports to.
package com.stripe.stripeterminal

import com.stripe.stripeterminal.internal.common.Adapter

internal class ProcessPaymentAdapterCallback(private val adapter: Adapter)
