/*
 * Defines the Room row for one queued offline payment intent request, implementing OfflineEntity
 * and holding its payload only as encrypted bytes plus IV. The constructor derives paymentId, the
 * value the DAO looks rows up by and compares in hasMorePaymentsFor. equals and hashCode are
 * written by hand because a data class would otherwise compare the arrays by reference.
 */
package com.stripe.offlinemode.storage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.stripe.proto.model.offline_mode.OfflinePaymentIntentRequest

@Entity(
    tableName = "offline_payment_intent_request"
)
data class OfflinePaymentIntentRequestEntity(
    @ColumnInfo(name = "offline_id")
    val offlineId: String?,
    @ColumnInfo(name = "connection_id")
    val connectionId: Long,
    val paymentIntentId: String?,
    @ColumnInfo(name = "account_id")
    override val accountId: String,
    val type: OfflinePaymentIntentRequest.PaymentIntentRequestType,
    val deleted: Boolean,
    override val encryptedData: ByteArray,
    override val encryptionIv: ByteArray,
    @PrimaryKey(autoGenerate = true)
    override var id: Long = 0L,
) : OfflineEntity {
    /**
     * Not a constructor parameter, so it stays out of the generated component functions, and copy
     * recomputes it through init.
     */
    @ColumnInfo(name = "payment_id")
    val paymentId: String
    /**
     * Construction throws IllegalArgumentException when both ids are null or empty; with
     * paymentIntentId null and offlineId "x1", paymentId becomes "x1".
     */
    init {
        // Prefers a non-empty payment intent id, falling back to a non-empty offline id.
        paymentId = requireNotNull(
            paymentIntentId?.takeIf { it.isNotEmpty() }
                ?: offlineId?.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Compares the byte arrays by content; paymentId is left out since it follows from the two
     * ids.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OfflinePaymentIntentRequestEntity

        if (offlineId != other.offlineId) return false
        if (connectionId != other.connectionId) return false
        if (paymentIntentId != other.paymentIntentId) return false
        if (accountId != other.accountId) return false
        if (type != other.type) return false
        if (deleted != other.deleted) return false
        if (!encryptedData.contentEquals(other.encryptedData)) return false
        if (!encryptionIv.contentEquals(other.encryptionIv)) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Combines the same fields as equals with the factor 31, using content hashes for the arrays
     * so that equal entities hash alike.
     */
    override fun hashCode(): Int {
        var result = offlineId?.hashCode() ?: 0
        result = 31 * result + connectionId.hashCode()
        result = 31 * result + (paymentIntentId?.hashCode() ?: 0)
        result = 31 * result + accountId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + deleted.hashCode()
        result = 31 * result + encryptedData.contentHashCode()
        result = 31 * result + encryptionIv.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
