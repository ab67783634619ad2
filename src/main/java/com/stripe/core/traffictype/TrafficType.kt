/*
 * Traffic is either REST or a Crpc call to a named service and method.
 */
package com.stripe.core.traffictype

sealed class TrafficType {
    data class Crpc(val service: String, val method: String) : TrafficType()
    object Rest : TrafficType()
}
