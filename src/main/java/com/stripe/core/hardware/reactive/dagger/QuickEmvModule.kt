/*
 * Builds QuickKernelAutomator instances and returns them as KernelInterface, from a kernel
 * controller, a transaction listener, a connected-reader provider and an auth delegate. The two
 * factory methods pass the same first three arguments and differ only in the delegate type: one
 * takes a KernelAuthNoResponseDelegate, the other a KernelAuthResponseDelegate.
 */
package com.stripe.core.hardware.reactive.dagger

import com.stripe.core.hardware.Reader
import com.stripe.core.hardware.emv.EmvTransactionListener
import com.stripe.core.hardware.emv.KernelAuthNoResponseDelegate
import com.stripe.core.hardware.emv.KernelAuthResponseDelegate
import com.stripe.core.hardware.emv.KernelController
import com.stripe.core.hardware.emv.KernelInterface
import com.stripe.core.hardware.emv.QuickKernelAutomator
import javax.inject.Provider

class QuickEmvModule {

    fun provideQuickKernelAutomator(
        kernelController: KernelController,
        transactionListener: EmvTransactionListener,
        connectedReaderProvider: Provider<Reader>,
        kernelAuthNoResponseDelegate: KernelAuthNoResponseDelegate
    ): KernelInterface {
        // The Provider is passed on unresolved, so no Reader is fetched here; one is produced only
        // when the automator calls get.
        return QuickKernelAutomator(
            kernelController,
            transactionListener,
            connectedReaderProvider,
            kernelAuthNoResponseDelegate
        )
    }


    fun provideQuickWithAuthResponseKernelAutomator(
        kernelController: KernelController,
        transactionListener: EmvTransactionListener,
        connectedReaderProvider: Provider<Reader>,
        kernelAuthResponseDelegate: KernelAuthResponseDelegate
    ): KernelInterface {
        return QuickKernelAutomator(
            kernelController,
            transactionListener,
            connectedReaderProvider,
            kernelAuthResponseDelegate
        )
    }

}
