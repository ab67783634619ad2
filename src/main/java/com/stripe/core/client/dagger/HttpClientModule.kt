/*
 * Supplies a new OkHttpClient with default settings on each call.
 */
package com.stripe.core.client.dagger

import okhttp3.OkHttpClient

object HttpClientModule {
    fun provideHttpClient(): OkHttpClient {
        return OkHttpClient()
    }
}
