// Stand-in for the card-reader SDK's OfflineModule (Dagger): provides the offline listener the app gave
// the terminal.
package com.stripe.stripeterminal.dagger

import com.stripe.stripeterminal.external.callable.OfflineListener

class OfflineModule(private val offlineListener: OfflineListener) {
    fun provideOfflineListener(): OfflineListener = offlineListener
}
