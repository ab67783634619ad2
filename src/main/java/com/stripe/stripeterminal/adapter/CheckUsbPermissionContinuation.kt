/*
 * Keeps the suspended state of DiscoverUsbReadersOperation.checkUsbPermission so it can be
 * resumed: invokeSuspend stores the incoming result and re-enters that method with this object.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.adapter.BbposUsbAdapter.DiscoverUsbReadersOperation
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CheckUsbPermissionContinuation(
    private val operation: DiscoverUsbReadersOperation,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    var savedLocal0: Any? = null
    var savedLocal1: Any? = null
    var savedLocal2: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is ORed in and the low bits of label are left as they are.
        this.label = this.label or Int.MIN_VALUE
        return operation.checkUsbPermission(null, this)
    }
}
