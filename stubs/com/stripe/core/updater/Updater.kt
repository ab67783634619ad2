// Stand-ins for the card-reader SDK's updater framework (com.stripe.core.updater): a monitor says
// what is available, an ingester fetches it, an applicator installs it.
package com.stripe.core.updater

/** Tells what can be updated. */
interface Monitor<T> {
    fun monitor(): T
}

/** Fetches what the monitor reported into an installable package. */
interface Ingester<M, P> {
    suspend fun ingest(monitored: M): P
}

/** Installs a package. */
interface Applicator<P, R> {
    fun apply(updatePackage: P): R
}
