/*
 * Wraps a fixed string as a no-argument function returning it unchanged.
 */
package com.ixrovio.library.clients

internal class UniverseParser_logClosure(private val string: String) : () -> String
{
    override operator fun invoke(): String = string
}
