// Stand-in for the card-reader SDK's key-value storage (com.stripe.core.storage.SharedPrefs):
// Android shared preferences, written on the given I/O scheduler; write failures go to onError.
package com.stripe.core.storage

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Scheduler

open class SharedPrefs(
    context: Context,
    private val ioScheduler: Scheduler,
    private val onError: (Throwable) -> Unit,
) {
    private val preferences = context.getSharedPreferences("com.stripe.terminal.prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String?) {
        Completable.fromAction { preferences.edit().putString(key, value).commit() }
            .subscribeOn(ioScheduler)
            .subscribe({}, onError)
    }
}
