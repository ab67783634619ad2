/*
 * Copies OkHttp headers into a map whose name lookups ignore case.
 */
package com.stripe.core.restclient

import java.util.TreeMap

import okhttp3.Headers

internal fun Headers.toCaseInsensitive(): TreeMap<String, String> =
    TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).also {
        // Names differing only in case collapse into one entry.
        it.putAll(toMap())
    }
