// Stand-in for the card-reader SDK's AIDL Wire client (com.stripe.wirecrpc.AidlWireClient): binds to
// the reader platform's RPC service and registers the listener that answers its requests per service.
package com.stripe.wirecrpc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.stripe.core.aidlrpc.AidlRpcException
import com.stripe.core.aidlrpc.AidlRpcUpdateListener

class AidlWireClient(private val context: Context) {
    private val listeners = mutableMapOf<String, AidlRpcUpdateListener>()
    private var service: IBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            service = binder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Binds to the service; throws when the platform has no such service to bind to. */
    @Throws(AidlRpcException::class)
    fun bindToService(action: String, packageName: String, className: String) {
        val intent = Intent(action).setClassName(packageName, className)
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw AidlRpcException("Unable to bind to $packageName/$className")
        }
    }

    /** Registers the listener that answers requests for the named service. */
    fun setUpdateListener(serviceName: String, listener: AidlRpcUpdateListener) {
        listeners[serviceName] = listener
    }

    /** Hands an encoded request to the listener of the named service and returns its encoded answer. */
    fun dispatch(serviceName: String, request: ByteArray): ByteArray? = listeners[serviceName]?.onUpdate(request)
}
