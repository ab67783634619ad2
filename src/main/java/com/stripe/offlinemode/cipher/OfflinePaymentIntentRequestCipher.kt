/*
 * Supplies the OfflinePaymentIntentRequest specifics for BaseOfflineCipher. These are turning
 * decrypted bytes back into a message, packing a message together with its ciphertext and IV into
 * a storage entity, and checking that an entity's copied columns match a message.
 */
package com.stripe.offlinemode.cipher

import com.stripe.offlinemode.storage.OfflinePaymentIntentRequestEntity
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest
import java.security.Key
import javax.crypto.Cipher

class OfflinePaymentIntentRequestCipher(
    cipher: Cipher,
    key: Key
) : BaseOfflineCipher<OfflinePaymentIntentRequest, OfflinePaymentIntentRequestEntity>(
    cipher, key
) {
    /**
     * The id passed in replaces whatever id the decoded bytes carry, so the caller sees the stored
     * row's id.
     */
    override fun decode(encoded: ByteArray, id: Long) =
        OfflinePaymentIntentRequest.ADAPTER
            .decode(encoded)
            .copy(id = id)

    override fun buildEncryptedEntity(
        message: OfflinePaymentIntentRequest,
        encryptedData: ByteArray,
        encryptionIV: ByteArray
    ) =
        OfflinePaymentIntentRequestEntity(
            offlineId = message.offline_id,
            connectionId = message.connection_id,
            paymentIntentId = message.payment_intent_id,
            accountId = message.account_id,
            type = message.type,
            deleted = message.deleted,
            encryptedData = encryptedData,
            encryptionIv = encryptionIV,
            id = message.id
        )

    /**
     * True only when all seven copied columns match; the encrypted data and IV are not compared.
     */
    override fun sanityCheck(
        entity: OfflinePaymentIntentRequestEntity,
        message: OfflinePaymentIntentRequest
    ) =
        entity.id == message.id &&
                entity.offlineId == message.offline_id &&
                entity.connectionId == message.connection_id &&
                entity.paymentIntentId == message.payment_intent_id &&
                entity.accountId == message.account_id &&
                entity.type == message.type &&
                entity.deleted == message.deleted
}
