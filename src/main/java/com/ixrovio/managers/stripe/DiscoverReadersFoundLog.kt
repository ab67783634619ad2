/*
 * Supplies a log line that counts the discovered readers, built only when invoked.
 */
package com.ixrovio.managers.stripe

import com.stripe.stripeterminal.external.models.Reader

class DiscoverReadersFoundLog(private val readers: List<Reader>) : () -> String {
    override fun invoke(): String = "Discovered (${readers.size}) readers"
}
