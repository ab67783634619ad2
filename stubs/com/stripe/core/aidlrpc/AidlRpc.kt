// Stand-ins for the card-reader SDK's AIDL RPC types (com.stripe.core.aidlrpc): the listener a
// bound service calls with each RPC request (answering with the encoded response), and its error.
package com.stripe.core.aidlrpc

import android.os.Binder

class AidlRpcException(message: String, cause: Throwable? = null) : Exception(message, cause)

interface AidlRpcUpdateListener {
    fun onUpdate(data: ByteArray?): ByteArray

    /** The binder side of the listener, which services subclass. */
    abstract class Stub : Binder(), AidlRpcUpdateListener
}
