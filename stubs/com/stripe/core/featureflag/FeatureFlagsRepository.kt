// Stand-in for the card-reader SDK's FeatureFlagsRepository: the reader feature flags last stored
// for the account (a Base64 ReaderFeatureFlags message), empty until some are stored.
package com.stripe.core.featureflag

import android.util.Base64
import com.stripe.core.factoryimage.FactoryImageHelper
import com.stripe.core.storage.SharedPrefs
import com.stripe.proto.model.config.ReaderFeatureFlags

class FeatureFlagsRepository(
    private val storage: SharedPrefs,
    private val factoryImageHelper: FactoryImageHelper,
) {
    val featureFlags: ReaderFeatureFlags
        get() = storage.getString(KEY)
            ?.let { runCatching { ReaderFeatureFlags.ADAPTER.decode(Base64.decode(it, Base64.NO_WRAP)) }.getOrNull() }
            ?: ReaderFeatureFlags()

    fun setFeatureFlags(flags: ReaderFeatureFlags) {
        storage.putString(KEY, Base64.encodeToString(ReaderFeatureFlags.ADAPTER.encode(flags), Base64.NO_WRAP))
    }

    private companion object {
        const val KEY = "reader_feature_flags"
    }
}
