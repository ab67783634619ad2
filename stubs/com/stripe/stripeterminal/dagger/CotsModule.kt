// Stand-in for the card-reader SDK's CotsModule (Dagger): provides the phone-as-reader (COTS) adapter, which
// ships in a separate module: it is looked up by the names in the vendored CotsAdapterProviderMap, and is
// null when that module is not on the class path (as here).
package com.stripe.stripeterminal.dagger

import android.content.Context
import com.stripe.stripeterminal.adapter.CotsAdapterProviderMap

class CotsModule {
    fun provideCotsAdapter(context: Context): Any? = runCatching {
        Class.forName(CotsAdapterProviderMap.className)
            .getMethod(CotsAdapterProviderMap.provideCotsAdapter, Context::class.java)
            .invoke(null, context)
    }.getOrNull()
}
