/*
 * No-argument function object that puts its captured millisecond count into a "complete in ... ms"
 * message.
 */
package com.ixrovio.services

internal class SyncProcessor_parseClosure16(private val statsDuration: Long): () -> String {
    override fun invoke(): String {
        return "Sync stats complete in $statsDuration ms"
    }
}
