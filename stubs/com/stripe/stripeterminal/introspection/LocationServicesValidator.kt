// Stand-in for the card-reader SDK's LocationServicesValidator: checks, before a card is read, that the app may
// use the device's location (the payment network asks where a card is taken).
package com.stripe.stripeterminal.introspection

import com.stripe.stripeterminal.external.models.TerminalException

internal interface LocationServicesValidator {
    @Throws(TerminalException::class)
    fun validateLocationServices()
}
