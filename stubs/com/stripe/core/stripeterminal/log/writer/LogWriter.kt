// Stand-in for the card-reader SDK's LogWriter: where the SDK's log lines are written (the Android
// log).
package com.stripe.core.stripeterminal.log.writer

open class LogWriter {
    open fun write(priority: Int, tag: String, message: String) {
        android.util.Log.println(priority, tag, message)
    }
}
