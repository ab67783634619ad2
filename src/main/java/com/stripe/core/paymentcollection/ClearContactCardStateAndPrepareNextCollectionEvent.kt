/*
 * Singleton event with no data that CollectionFallbackHandler yields on entering the fallback
 * state.
 */
package com.stripe.core.paymentcollection

internal object ClearContactCardStateAndPrepareNextCollectionEvent : AutomationEvent()
