/*
 * Singleton no-argument function object that always returns the fixed text "Failed to parse
 * listing".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure9: () -> String {
    override fun invoke(): String {
        return "Failed to parse listing"
    }
}
