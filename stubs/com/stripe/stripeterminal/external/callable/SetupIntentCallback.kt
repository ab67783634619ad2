// Stand-in for the card-reader SDK's SetupIntentCallback (external.callable): told the setup intent an operation
// ended with.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.SetupIntent

interface SetupIntentCallback : ErrorCallback {
    fun onSuccess(setupIntent: SetupIntent)
}
