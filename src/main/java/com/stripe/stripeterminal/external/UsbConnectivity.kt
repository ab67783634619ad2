package com.stripe.stripeterminal.external

/**
 * Marks APIs related to USB reader connectivity.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class UsbConnectivity
