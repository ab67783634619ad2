// Stand-ins for the card-reader SDK's file-backed collector (com.stripe.core.batchdispatcher.collectors):
// each item is encoded with its Wire adapter and kept as one Base64 line of a file, within the
// configured size limits.
package com.stripe.core.batchdispatcher.collectors

import android.util.Base64
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.stripe.core.batchdispatcher.Collector
import java.io.File

/** Encodes items of one message type. */
class QueueFileProtoSerializer<T : Message<T, *>>(private val adapter: ProtoAdapter<T>, private val prototype: T) {
    fun toBytes(item: T): ByteArray = adapter.encode(item)
    fun fromBytes(bytes: ByteArray): T = adapter.decode(bytes)
}

class QueueFileCollector<T : Message<T, *>>(
    private val serializer: QueueFileProtoSerializer<T>,
    private val configuration: Configuration,
    private val file: File,
) : Collector<T> {
    /** Byte limits: of one batch, of one entry, of the file, and the size the file is pruned to. */
    class Configuration(
        val maxBatchBytes: Long,
        val maxEntryBytes: Long,
        val maxFileBytes: Long,
        val pruneFileBytes: Long,
    )

    private fun lines(): List<String> = if (file.exists()) file.readLines().filter { it.isNotEmpty() } else emptyList()

    @Synchronized
    override fun collect(item: T) {
        val bytes = serializer.toBytes(item)
        if (bytes.size > configuration.maxEntryBytes) return
        var entries = lines() + Base64.encodeToString(bytes, Base64.NO_WRAP)
        if (entries.sumOf { it.length + 1L } > configuration.maxFileBytes) {
            while (entries.isNotEmpty() && entries.sumOf { it.length + 1L } > configuration.pruneFileBytes) {
                entries = entries.drop(1)
            }
        }
        file.parentFile?.mkdirs()
        file.writeText(entries.joinToString("\n", postfix = "\n"))
    }

    @Synchronized
    override fun peek(): List<T> {
        var size = 0L
        val batch = mutableListOf<T>()
        for (line in lines()) {
            val bytes = Base64.decode(line, Base64.NO_WRAP)
            if (batch.isNotEmpty() && size + bytes.size > configuration.maxBatchBytes) break
            size += bytes.size
            batch += serializer.fromBytes(bytes)
        }
        return batch
    }

    @Synchronized
    override fun remove(count: Int) {
        val rest = lines().drop(count)
        file.writeText(if (rest.isEmpty()) "" else rest.joinToString("\n", postfix = "\n"))
    }
}
