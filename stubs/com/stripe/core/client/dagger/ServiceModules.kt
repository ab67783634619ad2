// Stand-ins for the card-reader SDK's Dagger modules for its logging (Gator) and Warden services,
// written like the vendored ArmadaModule: a cRPC client on the service's base URL, and the service
// client on top of it.
package com.stripe.core.client.dagger

import com.stripe.core.crpcclient.CrpcClient
import com.stripe.core.crpcclient.CustomCrpcInterceptor
import com.stripe.core.environment.EnvironmentProvider
import com.stripe.proto.api.gator.GatorApi
import com.stripe.proto.api.warden.WardenApi
import okhttp3.OkHttpClient

object GatorModule {
    fun provideServiceUrlProvider(environmentProvider: EnvironmentProvider): CrpcClient.BaseUrlProvider =
        CrpcClient.BaseUrlProvider { environmentProvider.environment.gatorApiUrl }

    fun provideGatorApi(crpcClient: CrpcClient): GatorApi = GatorApi(crpcClient)
}

object WardenModule {
    fun provideCrpcClient(
        httpClient: OkHttpClient,
        serviceUrlProvider: CrpcClient.BaseUrlProvider,
        crpcRequestContextProvider: CrpcClient.CrpcRequestContextProvider,
        traceLoggingInterceptor: CustomCrpcInterceptor
    ): CrpcClient = CrpcClient.Builder(httpClient, serviceUrlProvider, crpcRequestContextProvider)
        .addCustomCrpcInterceptor(traceLoggingInterceptor)
        .build()

    fun provideWireServiceUrlProvider(environmentProvider: EnvironmentProvider): CrpcClient.BaseUrlProvider =
        CrpcClient.BaseUrlProvider { environmentProvider.environment.wardenApiUrl }

    fun provideWardenApi(crpcClient: CrpcClient): WardenApi = WardenApi(crpcClient)
}
