// Stand-ins for the card-reader SDK's Dagger qualifiers (com.stripe.core.dagger): they tell apart
// bindings of the same type (dispatchers, scopes, contexts, endpoints).
package com.stripe.core.dagger

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Armada

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Global

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IO

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IsNetworkAvailable

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Main

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Mainland

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ReportTraces

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TMS

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Transaction
