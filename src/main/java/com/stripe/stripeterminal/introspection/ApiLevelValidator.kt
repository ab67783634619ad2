/*
 * Contract for checking the app's minimum and target SDK levels, where either check may throw
 * TerminalException.
 */
package com.stripe.stripeterminal.introspection

import com.stripe.stripeterminal.external.models.TerminalException

internal interface ApiLevelValidator {
    @Throws(TerminalException::class)
    fun validateMinSdkVersion()

    /**
     * Unlike the minimum check, the target check also passes a String and an Int to the callback.
     */
    @Throws(TerminalException::class)
    fun validateTargetSdkVersion(callback: (String, Int) -> Unit)
}
