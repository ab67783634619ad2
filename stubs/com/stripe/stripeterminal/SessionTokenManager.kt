// Stand-in for the card-reader SDK's SessionTokenManager: keeps the session tokens the SDK was
// issued for its API and RPC calls, and tells a listener each new session token.
package com.stripe.stripeterminal

class SessionTokenManager {
    @Volatile
    private var sessionTokenListener: ((String?) -> Unit)? = null

    @Volatile
    var stripeSessionToken: String? = null
        set(value) {
            field = value
            sessionTokenListener?.invoke(value)
        }

    @Volatile
    var rpcSessionToken: String? = null

    @JvmName("rpcSessionTokenOrNull")
    fun getRpcSessionToken(): String? = rpcSessionToken

    /** [listener] is told each new session token; null stops telling. */
    fun setSessionTokenListener(listener: ((String?) -> Unit)?) {
        sessionTokenListener = listener
    }

    fun clear() {
        stripeSessionToken = null
        rpcSessionToken = null
    }
}
