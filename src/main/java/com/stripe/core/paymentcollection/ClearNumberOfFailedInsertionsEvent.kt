/*
 * Singleton automation event with no fields, so every use shares one instance.
 */
package com.stripe.core.paymentcollection

internal object ClearNumberOfFailedInsertionsEvent : AutomationEvent()
