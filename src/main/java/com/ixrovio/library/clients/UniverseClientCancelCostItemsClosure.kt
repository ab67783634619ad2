/*
 * Supplies a fixed message for cancelled cost items lacking a ticket id.
 */
package com.ixrovio.library.clients

internal object UniverseClientCancelCostItemsClosure : () -> String
{
    override operator fun invoke(): String = "Could not find any ticket id for cancelled cost items."
}
