package com.stripe.stripeterminal.remotereadercontrollers;

import com.stripe.core.crpcclient.CrpcServiceResolver;
import com.stripe.proto.api.sdk.JackRabbitApi;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.api.JackRabbitApiRequestFactory;
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider;

import i7.c_2;

import javax.inject.Provider;

import kotlinx.coroutines.i0_2;

public final class IpReaderController_Factory implements c_2<IpReaderController> {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider;
    private final Provider<i0_2> ioCoroutineDispatcherProvider;
    private final Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider;
    private final Provider<RemoteReaderRequestContextProvider> requestContextProvider;

    public IpReaderController_Factory(Provider<ApiClient> apiClientProvider, Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider, Provider<RemoteReaderRequestContextProvider> requestContextProvider, Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider, Provider<i0_2> ioCoroutineDispatcherProvider) {
        this.apiClientProvider = apiClientProvider;
        this.jackrabbitApiResolverProvider = jackrabbitApiResolverProvider;
        this.requestContextProvider = requestContextProvider;
        this.apiRequestFactoryProvider = apiRequestFactoryProvider;
        this.ioCoroutineDispatcherProvider = ioCoroutineDispatcherProvider;
    }

    @Override
    public IpReaderController get() {
        return newInstance(this.apiClientProvider.get(), this.jackrabbitApiResolverProvider.get(), this.requestContextProvider.get(), this.apiRequestFactoryProvider.get(), this.ioCoroutineDispatcherProvider.get());
    }

    public static IpReaderController_Factory create(Provider<ApiClient> apiClientProvider, Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider, Provider<RemoteReaderRequestContextProvider> requestContextProvider, Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider, Provider<i0_2> ioCoroutineDispatcherProvider) {
        return new IpReaderController_Factory(apiClientProvider, jackrabbitApiResolverProvider, requestContextProvider, apiRequestFactoryProvider, ioCoroutineDispatcherProvider);
    }

    public static IpReaderController newInstance(ApiClient apiClient, CrpcServiceResolver<JackRabbitApi> jackrabbitApiResolver, RemoteReaderRequestContextProvider requestContext, JackRabbitApiRequestFactory apiRequestFactory, i0_2 ioCoroutineDispatcher) {
        return new IpReaderController(apiClient, jackrabbitApiResolver, requestContext, apiRequestFactory, ioCoroutineDispatcher);
    }
}
