/*
 * Process-wide registry whose shared companion list receives listeners and forwards each error
 * message to all of them.
 */
package com.ixrovio.library.common

class GlobalErrorHandler {
    companion object {
        val errorListeners: MutableList<GlobalErrorListener> = mutableListOf()

        fun registerListener(listener: GlobalErrorListener) {
            errorListeners.add(listener)
        }

        fun unRegisterListener(listener: GlobalErrorListener) {
            errorListeners.remove(listener)
        }

        fun displayError(title: String = "", message: String = "") {
            errorListeners.forEach {
                // Listeners run in registration order, and one registered twice is called twice.
                it.displayError(title, message)
            }
        }
    }
}
