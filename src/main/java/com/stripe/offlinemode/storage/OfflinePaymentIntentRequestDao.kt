/*
 * Declares Room database access for queued offline payment intent requests in the
 * offline_payment_intent_request table. Most reads filter by account and skip rows whose deleted
 * flag is set. So softDeleteByOfflineId hides rows from getAll, fetchNextPaymentToForward,
 * getByAccountId and hasMorePaymentsFor while leaving them stored. delete and deleteByRowId remove
 * rows outright, and getByPaymentId ignores the flag. Room generates the implementation: suspend
 * methods run as coroutines, and Flow methods emit again whenever the table changes.
 */
package com.stripe.offlinemode.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface OfflinePaymentIntentRequestDao {
    /**
     * IGNORE skips a conflicting row instead of failing, and Room returns -1 as the row id for
     * each skipped row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(requests: Array<OfflinePaymentIntentRequestEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(request: OfflinePaymentIntentRequestEntity): Long

    @Query(
        """
            SELECT * FROM offline_payment_intent_request
            WHERE account_id = :accountId
            AND deleted = 0
            LIMIT :limit OFFSET :offset
        """,
    )
    /**
     * There is no ORDER BY, so rows are paged in whatever order SQLite yields; limit 10 with
     * offset 10 returns the second group of ten matching rows.
     */
    suspend fun getAll(limit: Int, offset: Int = 0, accountId: String): List<OfflinePaymentIntentRequestEntity>

    @Query(
        """
            SELECT * FROM offline_payment_intent_request
            WHERE account_id = :accountId
            AND deleted = 0
            LIMIT 1
        """,
    )
    /**
     * Emits null when the account has no undeleted rows left, and emits again as rows are added or
     * soft-deleted.
     */
    fun fetchNextPaymentToForward(accountId: String): Flow<OfflinePaymentIntentRequestEntity?>

    @Query(
        """
            SELECT * FROM offline_payment_intent_request
            WHERE account_id = :accountId
            AND deleted = 0
        """,
    )
    fun getByAccountId(accountId: String): Flow<List<OfflinePaymentIntentRequestEntity?>>

    @Query(
        """
            UPDATE offline_payment_intent_request
            SET deleted = 1
            WHERE offline_id in (:offlineIds)
        """,
    )
    /**
     * Rows stay in the table with deleted set to 1, and an empty array updates nothing.
     */
    suspend fun softDeleteByOfflineId(offlineIds: Array<String>)

    @Delete
    suspend fun delete(request: OfflinePaymentIntentRequestEntity)

    @Query(
        """
            DELETE FROM offline_payment_intent_request
            WHERE id = :rowId
        """,
    )
    suspend fun deleteByRowId(rowId: Long)

    @Query(
        """
            SELECT * FROM offline_payment_intent_request
            WHERE payment_id = :paymentId
        """,
    )
    suspend fun getByPaymentId(paymentId: String): List<OfflinePaymentIntentRequestEntity>

    @Query(
        """
            SELECT EXISTS(
                SELECT 1 FROM offline_payment_intent_request
                WHERE account_id = :accountId
                AND connection_id = :connectionId
                AND deleted = 0
                AND payment_id != :paymentId
            )
        """,
    )
    /**
     * True when another undeleted row for the same account and connection has a different payment
     * id; with rows for payments A and B, asking about A returns true.
     */
    suspend fun hasMorePaymentsFor(
        accountId: String,
        connectionId: Long,
        paymentId: String,
    ): Boolean

    @Update
    suspend fun update(entity: OfflinePaymentIntentRequestEntity)
}
