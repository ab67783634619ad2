package com.stripe.core.factoryimage

/**
 * Tells whether the device runs a factory image.
 *
 * @suppress
 */
interface FactoryImageHelper {
    /**
     * @return `true` if this is a factory image, `false` otherwise.
     */
    fun isFactoryImage(): Boolean
}
