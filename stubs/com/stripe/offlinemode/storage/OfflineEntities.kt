// Stand-ins for the card-reader SDK's stored offline readers and connections
// (com.stripe.offlinemode.storage): the reader serial and account in plain columns, the rest
// encrypted; and the stores the offline repository reads them from and saves them to.
package com.stripe.offlinemode.storage

import kotlinx.coroutines.flow.Flow

class OfflineReaderEntity(
    val serialNumber: String,
    override val accountId: String,
    override val encryptedData: ByteArray,
    override val encryptionIv: ByteArray,
    override var id: Long = 0L,
) : OfflineEntity

class OfflineConnectionEntity(
    val serialNumber: String,
    override val accountId: String,
    override val encryptedData: ByteArray,
    override val encryptionIv: ByteArray,
    override var id: Long = 0L,
) : OfflineEntity

interface OfflineReaderDao {
    fun getReaders(accountId: String): Flow<List<OfflineReaderEntity>>
    fun getReader(serialNumber: String): OfflineReaderEntity?
    fun insert(reader: OfflineReaderEntity): Long
    fun update(reader: OfflineReaderEntity)
}

interface OfflineConnectionDao {
    fun getConnections(accountId: String): Flow<List<OfflineConnectionEntity>>
    fun getConnection(id: Long): OfflineConnectionEntity?
    fun insert(connection: OfflineConnectionEntity): Long
}
