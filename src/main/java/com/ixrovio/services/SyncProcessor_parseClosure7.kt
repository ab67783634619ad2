/*
 * Singleton no-argument function object that always returns the fixed "Parsing 3rd Party Cost
 * Item" text.
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure7: () -> String {
    override fun invoke(): String {
        return "Parsing 3rd Party Cost Item"
    }
}
