/*
 * Singleton no-argument function object that always returns the fixed text "Sync disabled."
 */
package com.ixrovio.services

internal object SyncProcessorPerformSyncClosure: () -> String {
    override fun invoke(): String {
        return "Sync disabled."
    }
}
