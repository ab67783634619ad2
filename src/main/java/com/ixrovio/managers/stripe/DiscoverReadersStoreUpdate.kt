/*
 * When invoked, sends the discovered-reader list to the app-wide store as a SetDiscoveredReaders
 * action; the discovery listener runs it through runOnMainThread.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.Reader
import com.ixrovio.common.BoxOfficeApp
import com.ixrovio.common.store.TerminalAction

class DiscoverReadersStoreUpdate(private val readers: List<Reader>) : () -> Unit {
    override fun invoke() {
        BoxOfficeApp.store.dispatch(TerminalAction.SetDiscoveredReaders(readers))
    }
}
