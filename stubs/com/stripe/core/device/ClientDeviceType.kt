// Stand-in for the card-reader SDK's ClientDeviceType (com.stripe.core.device): the kind of
// Android device the SDK runs on, as ClientDeviceTypeParser tells it from the build.
package com.stripe.core.device

enum class ClientDeviceType { UNKNOWN, WISE_POS_E, S7, ETNA, SUNMI_WHISTLER }
