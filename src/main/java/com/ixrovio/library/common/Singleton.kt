package com.ixrovio.library.common

/**
 * Base of the companion objects that hold one lazily created instance of their class.
 */
open class Singleton<T>(private val creator: () -> T) {

    @Volatile
    private var _instance: T? = null

    @get:JvmName("instance")
    val instance: T
        get() = getInstance()

    fun getInstance(): T {
        _instance?.let { return it }
        return synchronized(this) {
            _instance ?: creator().also { _instance = it }
        }
    }

    fun resetInstance() {
        synchronized(this) {
            _instance = null
        }
    }
}
