/*
 * Singleton no-argument function object that always returns the fixed text "Sync starting."
 */
package com.ixrovio.services

internal object SyncProcessorPerformSyncClosure2: () -> String {
    override fun invoke(): String {
        return "Sync starting."
    }
}
