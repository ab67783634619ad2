/*
 * Translates between ReaderType sets and the device's CheckCardMode enum, in both directions,
 * through two extension functions. The seven named combinations pair up one to one. Anything not
 * recognized falls back to the swipe, insert or tap mode.
 */
package com.stripe.core.bbpos.emv

import com.stripe.bbpos.bbdevice.BBDeviceController.CheckCardMode
import com.stripe.core.hardware.ReaderConfiguration
import com.stripe.core.hardware.ReaderConfiguration.ReaderType
import java.util.EnumSet

object CheckCardModeConverter {
    /**
     * The when compares by set equality, so any set holding the same types as a named
     * ReaderConfiguration constant matches it. An empty or unlisted set yields
     * SWIPE_OR_INSERT_OR_TAP.
     */
    fun EnumSet<ReaderType>.toCheckCardMode(): CheckCardMode = when (this) {
        ReaderConfiguration.SWIPE -> CheckCardMode.SWIPE
        ReaderConfiguration.INSERT -> CheckCardMode.INSERT
        ReaderConfiguration.TAP -> CheckCardMode.TAP
        ReaderConfiguration.SWIPE_OR_INSERT -> CheckCardMode.SWIPE_OR_INSERT
        ReaderConfiguration.SWIPE_OR_TAP -> CheckCardMode.SWIPE_OR_TAP
        ReaderConfiguration.INSERT_OR_TAP -> CheckCardMode.INSERT_OR_TAP
        ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP -> CheckCardMode.SWIPE_OR_INSERT_OR_TAP
        else -> CheckCardMode.SWIPE_OR_INSERT_OR_TAP
    }

    fun CheckCardMode.toReaderConfiguration(): EnumSet<ReaderType> = when (this) {
        CheckCardMode.SWIPE -> ReaderConfiguration.SWIPE
        CheckCardMode.INSERT -> ReaderConfiguration.INSERT
        CheckCardMode.TAP -> ReaderConfiguration.TAP
        CheckCardMode.SWIPE_OR_INSERT -> ReaderConfiguration.SWIPE_OR_INSERT
        CheckCardMode.SWIPE_OR_TAP -> ReaderConfiguration.SWIPE_OR_TAP
        CheckCardMode.INSERT_OR_TAP -> ReaderConfiguration.INSERT_OR_TAP
        CheckCardMode.SWIPE_OR_INSERT_OR_TAP -> ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
        else -> ReaderConfiguration.SWIPE_OR_INSERT_OR_TAP
    }
}
