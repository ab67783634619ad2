// Stand-in for the card-reader SDK's ReactiveReaderUpdateListener: passes update progress and
// failures on to Rx streams.
package com.stripe.core.hardware.reactive.updates

import com.stripe.core.hardware.Optional
import com.stripe.core.hardware.updates.ReaderUpdateException
import com.stripe.core.hardware.updates.ReaderVersion
import com.stripe.core.hardware.updates.ReaderUpdateListener
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ReactiveReaderUpdateListener : ReaderUpdateListener {
    private val progress = PublishSubject.create<Float>()
    private val exceptions = PublishSubject.create<ReaderUpdateException>()
    private val complete = PublishSubject.create<Unit>()
    private val targetVersion = PublishSubject.create<Optional<ReaderVersion>>()

    val readerUpdateProgressObservable: Observable<Float> get() = progress
    val readerUpdateExceptionObservable: Observable<ReaderUpdateException> get() = exceptions
    val readerUpdateCompleteObservable: Observable<Unit> get() = complete
    /** The version the update service wants the reader on, or Absent when it names none. */
    val readerTargetVersionObservable: Observable<Optional<ReaderVersion>> get() = targetVersion

    override fun handleUpdateProgress(progress: Float) = this.progress.onNext(progress)
    override fun handleUpdateComplete() = complete.onNext(Unit)
    override fun handleUpdateException(exception: ReaderUpdateException) = exceptions.onNext(exception)
    override fun handleTargetVersion(version: Optional<ReaderVersion>) = targetVersion.onNext(version)
}
