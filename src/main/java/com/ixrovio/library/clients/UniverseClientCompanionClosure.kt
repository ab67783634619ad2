/*
 * Creates and returns a new UniverseClient on every invocation.
 */
package com.ixrovio.library.clients

internal object UniverseClientCompanionClosure : () -> UniverseClient
{
    override operator fun invoke(): UniverseClient = UniverseClient()
}
