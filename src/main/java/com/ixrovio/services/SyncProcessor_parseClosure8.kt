/*
 * Singleton no-argument function object that always returns the fixed text "Failed to parse
 * event".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure8: () -> String {
    override fun invoke(): String {
        return "Failed to parse event"
    }
}
