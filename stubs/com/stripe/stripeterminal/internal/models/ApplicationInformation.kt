// Stand-in for the card-reader SDK's ApplicationInformation: what the SDK reports about the app and
// device it runs in (client type and version, app version, React Native embedding, device model).
package com.stripe.stripeterminal.internal.models

data class ApplicationInformation(
    val clientType: String = "android-sdk",
    val clientVersion: String = "",
    val appVersion: String? = null,
    val embeddedWithinStripeReactNativeSdk: Boolean = false,
    val reactNativeSdkVersion: String? = null,
    val deviceUuid: String? = null,
    val deviceModel: String = android.os.Build.MODEL.orEmpty(),
    val deviceOsVersion: String = android.os.Build.VERSION.RELEASE.orEmpty(),
)
