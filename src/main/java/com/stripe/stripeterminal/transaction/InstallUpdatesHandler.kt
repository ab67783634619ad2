/*
 * On entry, hands the update summary to the installer to start installing; null data or a null
 * summary means no install is started.
 */
package com.stripe.stripeterminal.transaction

import com.stripe.readerupdate.UpdateInstaller

internal class InstallUpdatesHandler(
    private val updateInstaller: UpdateInstaller
) : TransactionStateHandler() {
    override fun onEnter(data: ApplicationData?, state: TransactionState) {
        data?.updateSummary?.let {
            updateInstaller.install(it)
        }
    }
}
