package com.stripe.core.featureflag.dagger

import javax.inject.Qualifier

/**
 * Qualifier for the feature flag to enable connect and collect workflow for mPOS readers.
 *
 * @suppress
 */
@Qualifier
internal annotation class ConnectAndCollectEnabledForMPos
