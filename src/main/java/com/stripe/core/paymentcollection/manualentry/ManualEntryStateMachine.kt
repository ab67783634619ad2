/*
 * Holds a file-private logger and an unknown amount of zero USD.
 */
package com.stripe.core.paymentcollection.manualentry

import com.stripe.core.currency.Amount
import com.stripe.core.stripeterminal.log.Log

private val LOGGER: Log = Log.getLogger<ManualEntryStateMachine>()

private val UNKNOWN_AMOUNT = Amount(0, "USD")
