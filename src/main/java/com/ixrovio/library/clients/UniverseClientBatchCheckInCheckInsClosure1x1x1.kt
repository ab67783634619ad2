/*
 * Supplies a fixed message about an invalid history entry when invoked.
 */
package com.ixrovio.library.clients

internal object UniverseClientBatchCheckInCheckInsClosure1x1x1 : () -> String
{
    override operator fun invoke(): String = "Invalid history entry."
}
