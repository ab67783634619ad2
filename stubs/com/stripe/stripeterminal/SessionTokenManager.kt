// Stand-in for the card-reader SDK's SessionTokenManager: keeps the session tokens the SDK was
// issued for its API and RPC calls.
package com.stripe.stripeterminal

class SessionTokenManager {
    @Volatile
    var stripeSessionToken: String? = null

    @Volatile
    var rpcSessionToken: String? = null

    @JvmName("rpcSessionTokenOrNull")
    fun getRpcSessionToken(): String? = rpcSessionToken

    fun clear() {
        stripeSessionToken = null
        rpcSessionToken = null
    }
}
