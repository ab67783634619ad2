/*
 * Routes log lines to android.util.Log under a tag taken from the source's class, and gates only
 * debug lines on the nearest DebugLoggingEnabled annotation. A source may be an object, its Class,
 * or null; the lambda-taking top-level helpers funnel into Logger.d and Logger.e.
 */
package com.ixrovio.library.common

import android.util.Log

/**
 * Turns the debug logs of the annotated class on or off (on when the annotation is absent).
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class DebugLoggingEnabled(val enabled: Boolean = true)

/**
 * Writes the library's logs to the platform log, tagged with the simple name of the source's class.
 */
object Logger {

    private fun _sourceClass(source: Any?): Class<*>? = when (source) {
        null -> null
        is Class<*> -> source
        else -> source.javaClass
    }

    /**
     * Anonymous classes have an empty simple name, so the loop climbs to the nearest enclosing
     * class that has one: an object expression inside Foo tags as "Foo"; a null source tags as
     * "Logger".
     */
    fun tag(source: Any?): String {
        val clazz = _sourceClass(source) ?: return "Logger"
        var outer: Class<*> = clazz
        while (outer.enclosingClass != null && outer.simpleName.isEmpty()) {
            outer = outer.enclosingClass
        }
        return outer.simpleName.ifEmpty { outer.name }
    }

    /**
     * The nearest annotated class outward wins: Outer marked enabled = false silences a nested
     * Inner with no annotation; with none found, debug is on.
     */
    fun isDebugEnabled(source: Any?): Boolean {
        var clazz: Class<*>? = _sourceClass(source)
        while (clazz != null) {
            val annotation = clazz.getAnnotation(DebugLoggingEnabled::class.java)
            if (annotation != null) {
                return annotation.enabled
            }
            clazz = clazz.enclosingClass
        }
        return true
    }

    @JvmStatic
    fun d(source: Any?, message: String) {
        if (isDebugEnabled(source)) {
            Log.d(tag(source), message)
        }
    }

    @JvmStatic
    fun e(source: Any?, message: String) {
        Log.e(tag(source), message)
    }

    @JvmStatic
    fun e(source: Any?, message: String, throwable: Throwable?) {
        Log.e(tag(source), message, throwable)
    }
}

/**
 * Checked first so the message lambda runs only when debug is on.
 */
fun logDebug(source: Any?, message: () -> String) {
    if (Logger.isDebugEnabled(source)) {
        Logger.d(source, message())
    }
}

/** Logs without a source, for top-level code that has none. */
fun logDebug(message: () -> String) = logDebug(null, message)

/**
 * The JVM name avoids a clash with logDebug(Any?, () -> String), which compiles to the same
 * signature.
 */
@JvmName("logDebugFromReceiver")
fun Any.logDebug(message: () -> String) = logDebug(this, message)

fun logError(source: Any?, message: () -> String) = Logger.e(source, message())

fun logError(message: () -> String) = logError(null, message)

@JvmName("logErrorFromReceiver")
fun Any.logError(message: () -> String) = logError(this, message)

fun logException(source: Any?, exception: Throwable?, message: () -> String) =
        Logger.e(source, message(), exception)

@JvmName("logExceptionFromReceiver")
fun Any.logException(exception: Throwable?, message: () -> String) = logException(this, exception, message)
