// Stand-ins for the card-reader SDK's service environment (com.stripe.core.environment): the base
// URLs of the services the SDK talks to. Prod points at the local payment-server stand-in (the
// organiser-API stand-in), whose address comes from the "stripe.terminal.baseUrl" system property,
// read at each use, by default this machine's http://localhost:8089.
package com.stripe.core.environment

open class Environment(open val baseUrl: String) {
    val armadaApiUrl: String get() = "$baseUrl/armada"
    val gatorApiUrl: String get() = "$baseUrl/gator"
    val wardenApiUrl: String get() = "$baseUrl/warden"
    val restApiUrl: String get() = "$baseUrl/v1"

    object Prod : Environment("") {
        override val baseUrl: String get() = System.getProperty("stripe.terminal.baseUrl", "http://localhost:8089")
    }
}

fun interface EnvironmentProvider {
    val environment: Environment
        get() = provide()

    fun provide(): Environment
}
