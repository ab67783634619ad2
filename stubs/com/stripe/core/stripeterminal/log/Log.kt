// Stand-in for the card-reader SDK's logger (com.stripe.core.stripeterminal.log.Log): writes to
// the Android log under the class's tag. Each call takes the message parts and any throwable in
// the order the vendored callers pass them.
package com.stripe.core.stripeterminal.log

class Log private constructor(private val tag: String) {
    fun d(vararg parts: Any?) = write(android.util.Log.DEBUG, tag, parts)
    fun i(vararg parts: Any?) = write(android.util.Log.INFO, tag, parts)
    fun w(vararg parts: Any?) = write(android.util.Log.WARN, tag, parts)
    fun e(vararg parts: Any?) = write(android.util.Log.ERROR, tag, parts)

    /** An SDK operation starts, under the [identifier] of its kind. */
    fun startOperation(request: com.stripe.stripeterminal.log.SdkRequest, identifier: String) = d(identifier, "start", request)

    /** An SDK operation ended, under the [identifier] of its kind. */
    fun endOperation(response: com.stripe.stripeterminal.log.SdkResponse, identifier: String) = d(identifier, "end", response)

    companion object {
        @JvmStatic
        fun getLogger(type: Class<*>): Log = Log(type.simpleName)

        @JvmStatic
        fun getLogger(tag: String): Log = Log(tag)

        inline fun <reified T> getLogger(): Log = getLogger(T::class.java)

        @JvmStatic
        fun d(tag: String, vararg parts: Any?) = write(android.util.Log.DEBUG, tag, parts)

        @JvmStatic
        fun w(tag: String, vararg parts: Any?) = write(android.util.Log.WARN, tag, parts)

        private fun write(priority: Int, tag: String, parts: Array<out Any?>) {
            val throwable = parts.firstOrNull { it is Throwable } as Throwable?
            val message = parts.filter { it !is Throwable }.joinToString(" ")
            val text = if (throwable != null) message + "\n" + android.util.Log.getStackTraceString(throwable) else message
            android.util.Log.println(priority, tag, text)
        }
    }
}
