/*
 * Singleton no-argument function object that always returns the fixed text "Parsing Addons".
 */
package com.ixrovio.services

internal object SyncProcessor_parseClosure6: () -> String {
    override fun invoke(): String {
        return "Parsing Addons"
    }
}
