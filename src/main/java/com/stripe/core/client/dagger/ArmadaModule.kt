/*
 * Provides a CrpcClient qualified as @Armada, built on the injected OkHttpClient. It attaches the
 * trace-logging interceptor and takes its base URL from the current environment. That one client
 * is then wrapped in the ArmadaApi, AuthenticationApi and ReaderEventApi service stubs.
 */
package com.stripe.core.client.dagger

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CustomCrpcInterceptor
import com.stripe.core.dagger.Armada
import com.stripe.core.dagger.ReportTraces
import com.stripe.core.environment.EnvironmentProvider
import com.stripe.proto.api.armada.ArmadaApi
import com.stripe.proto.event_channel.pub.api.ReaderEventApi
import com.stripe.proto.terminalauth.pub.api.AuthenticationApi
import okhttp3.OkHttpClient

object ArmadaModule {
    @Armada
    fun provideCrpcClient(
        httpClient: OkHttpClient,
        @Armada serviceUrlProvider: CrpcClient.BaseUrlProvider,
        crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        @ReportTraces traceLoggingInterceptor: CustomCrpcInterceptor
    ): CrpcClient {
        return CrpcClient.Builder(httpClient, serviceUrlProvider, crpcRequestContextProvider)
            .addCustomCrpcInterceptor(traceLoggingInterceptor)
            .build()
    }

    @Armada
    fun provideServiceUrlProvider(environmentProvider: EnvironmentProvider): CrpcClient.BaseUrlProvider {
        // The lambda reads armadaApiUrl each time it is invoked instead of capturing it once, so
        // the URL reflects the environment at the moment of the call.
        return CrpcClient.BaseUrlProvider {
            environmentProvider.environment.armadaApiUrl
        }
    }

    fun provideArmadaApi(@Armada crpcClient: CrpcClient): ArmadaApi = ArmadaApi(crpcClient)

    fun provideAuthenticationApi(@Armada crpcClient: CrpcClient): AuthenticationApi = AuthenticationApi(crpcClient)

    fun provideReaderEventApi(@Armada crpcClient: CrpcClient): ReaderEventApi = ReaderEventApi(crpcClient)
}
