// Stand-ins for the card-reader SDK's offline-record ciphers (com.stripe.offlinemode.cipher): a
// Wire message is stored encrypted (AES-GCM with the given key) in its Room entity, and read back
// only when the entity's plain columns still match the decrypted message.
package com.stripe.offlinemode.cipher

import com.squareup.wire.Message
import com.stripe.offlinemode.storage.OfflineConnectionEntity
import com.stripe.offlinemode.storage.OfflineEntity
import com.stripe.offlinemode.storage.OfflineReaderEntity
import com.stripe.proto.model.offline_mode.OfflineConnection
import com.stripe.proto.model.offline_mode.OfflineReader
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

abstract class BaseOfflineCipher<M : Message<M, *>, E : OfflineEntity>(
    private val cipher: Cipher,
    private val key: Key,
) {
    protected abstract fun decode(encoded: ByteArray, id: Long): M
    protected abstract fun buildEncryptedEntity(message: M, encryptedData: ByteArray, encryptionIV: ByteArray): E
    protected abstract fun sanityCheck(entity: E, message: M): Boolean

    @Synchronized
    fun encrypt(message: M): E {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(message.encode())
        return buildEncryptedEntity(message, encrypted, cipher.iv)
    }

    @Synchronized
    fun decrypt(entity: E): M {
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, entity.encryptionIv))
        val message = decode(cipher.doFinal(entity.encryptedData), entity.id)
        check(sanityCheck(entity, message)) { "Stored record does not match its encrypted content" }
        return message
    }

    private companion object {
        const val GCM_TAG_BITS = 128
    }
}

class OfflineReaderCipher(cipher: Cipher, key: Key) : BaseOfflineCipher<OfflineReader, OfflineReaderEntity>(cipher, key) {
    override fun decode(encoded: ByteArray, id: Long): OfflineReader = OfflineReader.ADAPTER.decode(encoded)

    override fun buildEncryptedEntity(message: OfflineReader, encryptedData: ByteArray, encryptionIV: ByteArray) =
        OfflineReaderEntity(message.serial_number, message.account_id, encryptedData, encryptionIV)

    override fun sanityCheck(entity: OfflineReaderEntity, message: OfflineReader): Boolean =
        entity.serialNumber == message.serial_number && entity.accountId == message.account_id
}

class OfflineConnectionCipher(cipher: Cipher, key: Key) :
    BaseOfflineCipher<OfflineConnection, OfflineConnectionEntity>(cipher, key) {
    override fun decode(encoded: ByteArray, id: Long): OfflineConnection = OfflineConnection.ADAPTER.decode(encoded)

    override fun buildEncryptedEntity(message: OfflineConnection, encryptedData: ByteArray, encryptionIV: ByteArray) =
        OfflineConnectionEntity(message.serial_number, message.account_id, encryptedData, encryptionIV)

    override fun sanityCheck(entity: OfflineConnectionEntity, message: OfflineConnection): Boolean =
        entity.serialNumber == message.serial_number && entity.accountId == message.account_id
}
