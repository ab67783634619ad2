/*
 * Tags code with the TransactionState it serves; with SOURCE retention it is dropped after
 * compilation.
 */
package com.stripe.stripeterminal.transaction

@Retention(AnnotationRetention.SOURCE)
annotation class ForState(val state: TransactionState)
