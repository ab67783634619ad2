/*
 * Stand-in for PersistentCookieJar's cookie cache (com.franmontiel.persistentcookiejar.cache, not
 * served by the registry): the in-memory set of cookies, one per name, domain, path and scheme.
 */
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : Iterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
    fun removeAll(cookies: Collection<Cookie>)
    fun clear()
}

class SetCookieCache : CookieCache {

    private val cookies = LinkedHashMap<String, Cookie>()

    private fun key(cookie: Cookie) = "${if (cookie.secure) "https" else "http"}|${cookie.domain}|${cookie.path}|${cookie.name}"

    @Synchronized
    override fun addAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies[key(it)] = it }
    }

    @Synchronized
    override fun removeAll(cookies: Collection<Cookie>) {
        cookies.forEach { this.cookies.remove(key(it)) }
    }

    @Synchronized
    override fun clear() {
        cookies.clear()
    }

    @Synchronized
    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}
