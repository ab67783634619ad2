/*
 * Singleton no-argument function object that always returns the fixed text "Parsing Rates".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure5: () -> String {
    override fun invoke(): String {
        return "Parsing Rates"
    }
}
