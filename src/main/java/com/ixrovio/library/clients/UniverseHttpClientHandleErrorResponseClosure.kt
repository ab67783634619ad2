/*
 * Supplies a fixed message about logging out with an invalid authentication token.
 */
package com.ixrovio.library.clients

internal object UniverseHttpClientHandleErrorResponseClosure : () -> String
{
    override operator fun invoke(): String = "Logging user out with invalid authentication token"
}
