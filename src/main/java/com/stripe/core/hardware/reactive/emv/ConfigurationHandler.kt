/*
 * Maps the repository's hardware model to a Boolean. Null, unset and the first group of models
 * give true, and the WisePOS, Etna and S7 variants give false.
 */
package com.stripe.core.hardware.reactive.emv

import com.stripe.core.device.DeviceInfoRepository
import com.stripe.proto.model.common.BBPosHardware

internal fun DeviceInfoRepository.getStoreConfigIntoMerchantNameTag(): Boolean {
    // Because the when is used as an expression, it must cover null and every enum value, so a new
    // BBPosHardware constant will not compile until it is placed here.
    return when (hardwareModel.bbpos_hardware) {
        null,
        BBPosHardware.BBPOS_MODEL_NOT_SET,
        BBPosHardware.CHIPPER2X,
        BBPosHardware.STRIPEM2,
        BBPosHardware.CHIPPER1X,
        BBPosHardware.WISECUBE,
        BBPosHardware.WISEPAD3 -> true
        BBPosHardware.WISEPOSPLUS,
        BBPosHardware.WISEPOS_E,
        BBPosHardware.WISEPOS_E_DEBUG,
        BBPosHardware.SHOPIFY_ETNA,
        BBPosHardware.SHOPIFY_ETNA_DEBUG,
        BBPosHardware.S7,
        BBPosHardware.S7_DEBUG -> false
    }
}
