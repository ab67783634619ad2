// Stand-ins for the card-reader SDK's service environment (com.stripe.core.environment): the base
// URLs of the services the SDK talks to. Prod points at the local payment-server stand-in, whose
// address comes from the "stripe.terminal.baseUrl" system property.
package com.stripe.core.environment

open class Environment(val baseUrl: String) {
    val armadaApiUrl: String get() = "$baseUrl/armada"
    val gatorApiUrl: String get() = "$baseUrl/gator"
    val wardenApiUrl: String get() = "$baseUrl/warden"
    val restApiUrl: String get() = "$baseUrl/v1"

    object Prod : Environment(System.getProperty("stripe.terminal.baseUrl", "http://localhost:8080"))
}

fun interface EnvironmentProvider {
    val environment: Environment
        get() = provide()

    fun provide(): Environment
}
