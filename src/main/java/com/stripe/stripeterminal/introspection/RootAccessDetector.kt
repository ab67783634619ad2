/*
 * Contract for root-access checks, where the result comes back through the callback instead of a
 * return value.
 */
package com.stripe.stripeterminal.introspection

internal interface RootAccessDetector {
    /**
     * @param[callback] Invoked when root access is detected
     */
    fun detectRootAccess(callback: () -> Unit)
}
