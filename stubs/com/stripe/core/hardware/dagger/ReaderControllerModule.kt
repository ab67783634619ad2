// Stand-in for the card-reader SDK's ReaderControllerModule (Dagger): the reader controller seen
// through its connection and info interfaces.
package com.stripe.core.hardware.dagger

import com.stripe.core.hardware.ReaderConnectionController
import com.stripe.core.hardware.ReaderController
import com.stripe.core.hardware.ReaderInfoController

object ReaderControllerModule {
    fun provideReaderConnectionInterface(readerController: ReaderController): ReaderConnectionController = readerController
    fun provideReaderInfoInterface(readerController: ReaderController): ReaderInfoController = readerController
}
