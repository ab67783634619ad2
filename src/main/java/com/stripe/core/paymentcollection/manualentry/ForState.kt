/*
 * Declares an annotation carrying a ManualEntryState, kept only in source.
 */
package com.stripe.core.paymentcollection.manualentry

@Retention(AnnotationRetention.SOURCE)
internal annotation class ForState(val state: ManualEntryState)
