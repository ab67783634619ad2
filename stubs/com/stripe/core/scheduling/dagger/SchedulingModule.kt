// Stand-in for the card-reader SDK's SchedulingModule (Dagger): the coroutine dispatchers, the
// global scope and the Rx schedulers the SDK runs on.
package com.stripe.core.scheduling.dagger

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object SchedulingModule {
    private val globalScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun provideComputationDispatcher(): CoroutineDispatcher = Dispatchers.Default
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
    fun provideGlobalScope(): CoroutineScope = globalScope
    fun provideComputationScheduler(): Scheduler = Schedulers.computation()
    fun provideIoScheduler(): Scheduler = Schedulers.io()
}
