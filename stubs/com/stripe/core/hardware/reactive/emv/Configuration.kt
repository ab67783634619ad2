// Stand-ins for the card-reader SDK's ConfigurationHandler and ReactiveConfigurationListener
// (com.stripe.core.hardware.reactive.emv): settings written to the reader, and its configuration callbacks as Rx streams.
package com.stripe.core.hardware.reactive.emv

import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController

class ConfigurationHandler(private val configurationUpdateController: ReaderConfigurationUpdateController) {
    fun installConfig(config: String, image: ByteArray?, progress: (Float) -> Unit) {
        progress(0f)
        configurationUpdateController.writeSettings(config, image)
        progress(1f)
    }
}

/** Passes the reader's configuration reads and writes on to Rx streams. */
class ReactiveConfigurationListener : com.stripe.core.hardware.emv.ConfigurationListener {
    private val aid = io.reactivex.subjects.PublishSubject.create<Map<String, Any>>()
    private val settings = io.reactivex.subjects.PublishSubject.create<Map<String, Any>>()
    private val updates = io.reactivex.subjects.PublishSubject.create<Boolean>()

    val readerAidObservable: io.reactivex.Observable<Map<String, Any>> get() = aid
    val readerSettingsObservable: io.reactivex.Observable<Map<String, Any>> get() = settings
    val readerConfigurationObservable: io.reactivex.Observable<Boolean> get() = updates

    override fun handleReaderAid(data: Map<String, Any>) = aid.onNext(data)
    override fun handleReaderSettings(settings: Map<String, Any>) = this.settings.onNext(settings)
    override fun handleUpdateReaderAidData(isSuccess: Boolean) = updates.onNext(isSuccess)
    override fun handleUpdateReaderSettings(isSuccess: Boolean) = updates.onNext(isSuccess)
    override fun handleDisplaySettings(isSuccess: Boolean) = updates.onNext(isSuccess)
}
