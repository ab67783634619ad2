// Stand-ins for the card-reader SDK's magstripe read results (com.stripe.core.hardware.magstripe).
package com.stripe.core.hardware.magstripe

/** The outcome of a swipe. */
abstract class MagStripeReadResult

/** A swipe that gave card data: the encrypted tracks and the key serial number they go with. */
data class MagStripeReadSuccess(
    val maskedPan: String?,
    val encryptedTracks: String?,
    val ksn: String?,
    val serviceCode: String?,
) : MagStripeReadResult()
