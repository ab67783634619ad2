// Stand-ins for the card-reader SDK's Dagger modules that the vendored factories call
// (com.stripe.stripeterminal.dagger): network connectivity, the transaction dispatcher and
// languages, storage, and the logging-service request context.
package com.stripe.stripeterminal.dagger

import com.stripe.core.client.rest.MainlandIdempotencyGenerator
import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.environment.EnvironmentProvider
import com.stripe.core.restclient.RestClient
import com.stripe.core.restclient.RestInterceptor
import okhttp3.OkHttpClient
import com.stripe.core.storage.SharedPrefs
import com.stripe.stripeterminal.SessionTokenManager
import com.stripe.stripeterminal.connectivity.DefaultNetworkConnectivityRepository
import com.stripe.stripeterminal.connectivity.NetworkConnectivityRepository
import com.stripe.stripeterminal.crpc.GatorRequestContextProvider
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.models.ApplicationInformation
import com.stripe.stripeterminal.storage.SdkSharedPrefs
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow

internal class NetworkConnectivityModule {
    fun providesNetworkConnectivityRepository(repository: DefaultNetworkConnectivityRepository): NetworkConnectivityRepository =
        repository

    fun provideNetworkConnectivityFlow(repository: NetworkConnectivityRepository): Flow<Boolean> =
        repository.networkConnectivityState

    fun providesIsNetworkAvailable(repository: NetworkConnectivityRepository): Boolean = repository.hasNetwork()
}

class TerminalModule {
    /** Transactions run one at a time on the given executor. */
    fun provideTransactionDispatcher(executor: ExecutorService): CoroutineDispatcher = executor.asCoroutineDispatcher()

    /** The languages the reader can show its prompts in. */
    fun providesSupportedLanguages(): List<String> = listOf("en", "fr", "es", "de", "it", "nl", "ja")
}

class StorageModule {
    fun provideSharedPrefs(sdkSharedPrefs: SdkSharedPrefs): SharedPrefs = sdkSharedPrefs
}

internal object LogModule {
    @JvmName("provideGatorRequestContextProvider\$core_publish")
    fun provideGatorRequestContextProvider(
        sessionTokenManager: SessionTokenManager,
        appInfo: ApplicationInformation,
        terminalStatusManager: TerminalStatusManager,
    ): CrpcClient.CrpcRequestContextProvider = GatorRequestContextProvider(sessionTokenManager, appInfo, terminalStatusManager)
}

internal class MainlandModule {
    fun provideServiceUrlProvider(environment: EnvironmentProvider): RestClient.BaseUrlProvider =
        RestClient.BaseUrlProvider { environment.environment.restApiUrl }

    fun provideRestClient(
        httpClient: OkHttpClient,
        serviceUrl: RestClient.BaseUrlProvider,
        idempotencyGenerator: MainlandIdempotencyGenerator,
        customRestInterceptor: RestInterceptor,
    ): RestClient = RestClient(httpClient, serviceUrl, idempotencyGenerator, customRestInterceptor)
}
