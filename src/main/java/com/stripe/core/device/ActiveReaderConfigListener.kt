/*
 * Declares a contract for publishing a reader's offline configuration, keyed by its serial, and
 * observing it as a flow.
 */
package com.stripe.core.device

import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb
import kotlinx.coroutines.flow.Flow

interface ActiveReaderConfigListener {
  val readerConfigFlow: Flow<Pair<String, OfflineConfigPb.ReaderOfflineConfigPb>>
  fun setReaderOfflineConfig(serial: String, config: OfflineConfigPb.ReaderOfflineConfigPb)
}
