/*
 * Singleton no-argument function object that always returns the fixed text "Parsing Events".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure2: () -> String {
    override fun invoke(): String {
        return "Parsing Events"
    }
}
