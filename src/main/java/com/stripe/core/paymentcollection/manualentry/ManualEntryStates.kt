/*
 * Declares a file-private logger keyed to the ManualEntryState type.
 */
package com.stripe.core.paymentcollection.manualentry

import com.stripe.core.stripeterminal.log.Log

private val LOGGER: Log = Log.getLogger<ManualEntryState>()
