/*
 * Stand-in for PersistentCookieJar's SharedPreferences persistor
 * (com.franmontiel.persistentcookiejar.persistence, not served by the registry): each persistent
 * cookie is stored as its Set-Cookie text under a key of scheme, domain, path and name.
 */
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

interface CookiePersistor {
    fun loadAll(): List<Cookie>
    fun saveAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
    fun clear()
}

class SharedPrefsCookiePersistor(context: Context) : CookiePersistor {

    private val prefs: SharedPreferences =
            context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    private fun scheme(cookie: Cookie) = if (cookie.secure) "https" else "http"

    private fun key(cookie: Cookie) = "${scheme(cookie)}|${cookie.domain}|${cookie.path}|${cookie.name}"

    /**
     * Values here are Set-Cookie text, parsed back against a URL built from the key; the library
     * itself stores each cookie serialized instead.
     */
    override fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val parts = key.split("|")
        if (parts.size < 3 || value !is String) return@mapNotNull null
        val url = "${parts[0]}://${parts[1]}${parts[2]}".toHttpUrlOrNull() ?: return@mapNotNull null
        Cookie.parse(url, value)
    }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(key(it), it.toString()) }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
