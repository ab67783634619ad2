/*
 * Holds the latest reader serial and offline configuration in a state flow that starts with an
 * empty-serial placeholder; each set replaces the whole pair, and collectors only see pairs whose
 * serial is non-empty.
 */
package com.stripe.core.device

import com.stripe.proto.terminal.terminal.pub.message.config.OfflineConfigPb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter

class ActiveReaderConfigRepository : ActiveReaderConfigListener {
  private val _currentActiveOfflineReaderConfig =
    MutableStateFlow<Pair<String, OfflineConfigPb.ReaderOfflineConfigPb>>(
      Pair(first = "", second = OfflineConfigPb.ReaderOfflineConfigPb())
    )

  // Skips the initial placeholder until a reader serial has been set.
  override val readerConfigFlow: Flow<Pair<String, OfflineConfigPb.ReaderOfflineConfigPb>>
    get() = _currentActiveOfflineReaderConfig.filter { it.first.isNotEmpty() }

  override fun setReaderOfflineConfig(serial: String, config: OfflineConfigPb.ReaderOfflineConfigPb) {
    // Passing an empty serial hides this pair from collectors, and setting an equal pair again is
    // not re-emitted by the state flow.
    _currentActiveOfflineReaderConfig.value = Pair(serial, config)
  }
}
