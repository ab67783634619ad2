package com.stripe.core.factoryimage

/**
 * A [FactoryImageHelper] for which [isFactoryImage] is not supported; it always reports `false`.
 */
class FactoryImageNotSupportedHelper : FactoryImageHelper {
    private var isFactoryImage: Boolean = false

    /**
     * @return `true` if this is a factory image, `false` otherwise.
     */
    override fun isFactoryImage(): Boolean = isFactoryImage
}
