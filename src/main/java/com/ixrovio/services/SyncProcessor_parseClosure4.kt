/*
 * Singleton no-argument function object that always returns the fixed text "Parsing Listings".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure4: () -> String {
    override fun invoke(): String {
        return "Parsing Listings"
    }
}
