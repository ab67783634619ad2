// Stand-ins for the card-reader SDK's reader-update state (com.stripe.readerupdate): where an
// update stands and who installs it.
package com.stripe.readerupdate

enum class UpdateState { NONE, EMPTY, CHECKING_FOR_UPDATE, CONNECT, INSTALLING_UPDATE }

data class UpdateSummary(val state: UpdateState = UpdateState.NONE)

/** Installs the update a summary describes. */
interface UpdateInstaller {
    fun install(updateSummary: UpdateSummary)
}
