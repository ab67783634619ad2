// Stand-in for the card-reader SDK's OfflineEntity: a stored row whose payload is encrypted for
// one account.
package com.stripe.offlinemode.storage

interface OfflineEntity {
    var id: Long
    val accountId: String
    val encryptedData: ByteArray
    val encryptionIv: ByteArray
}
