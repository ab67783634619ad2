/*
 * Declares a check that answers true or false for an InetAddress.
 */
package com.stripe.stripeterminal

import java.net.InetAddress

internal interface InetAddressValidator {
    fun isValid(inetAddress: InetAddress): Boolean
}
