// Stand-in for the card-reader SDK's named-logger helper used by the transaction state machine.
package com.stripe.stripeterminal.transaction

import com.stripe.core.stripeterminal.log.Log

internal fun loggerByName(name: String): Log = Log.getLogger(name)
