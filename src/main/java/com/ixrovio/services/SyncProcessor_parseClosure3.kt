/*
 * Singleton no-argument function object that always returns the fixed text "Parsing CostItems".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure3: () -> String {
    override fun invoke(): String {
        return "Parsing CostItems"
    }
}
