/*
 * Singleton event with no data that CollectionFallbackHandler yields before the
 * contact-card-clearing event.
 */
package com.stripe.core.paymentcollection

internal object IncrementNumberOfFailedInsertionsEvent : AutomationEvent()
