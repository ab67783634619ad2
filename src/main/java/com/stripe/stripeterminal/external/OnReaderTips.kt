package com.stripe.stripeterminal.external

/**
 * Marks APIs related to on-reader tipping.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class OnReaderTips
