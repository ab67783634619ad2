/*
 * Handles reader-discovery updates. It logs how many readers were found, saves the list on the
 * shared StripeDeviceManager instance, then passes a store dispatch to runOnMainThread.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.Reader
import com.ixrovio.library.common.logDebug
import com.ixrovio.library.common.runOnMainThread

/**
 * The internal constructor means only code in this module can create the listener.
 */
class StripeDeviceManagerDiscoverReadersClosure4 internal constructor() : DiscoveryListener {
    override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
        logDebug(this, DiscoverReadersFoundLog(readers))
        (StripeDeviceManager.instance as StripeDeviceManager).readers = readers

        runOnMainThread(DiscoverReadersStoreUpdate(readers))
    }
}
