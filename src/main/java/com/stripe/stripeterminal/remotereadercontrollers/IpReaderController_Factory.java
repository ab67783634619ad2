/*
 * Creates an IpReaderController from five dependencies: an ApiClient, a CrpcServiceResolver for
 * JackRabbitApi, a RemoteReaderRequestContextProvider, a JackRabbitApiRequestFactory and a
 * CoroutineDispatcher for I/O work. Each is stored as a Provider, and get() resolves all of them
 * at call time before newInstance runs the IpReaderController constructor. create() and
 * newInstance() are static, so generated components can build the factory or the controller
 * without other setup.
 */
package com.stripe.stripeterminal.remotereadercontrollers;

import com.stripe.core.crpcclient.CrpcServiceResolver;
import com.stripe.proto.api.sdk.JackRabbitApi;
import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.internal.common.api.JackRabbitApiRequestFactory;
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class IpReaderController_Factory implements Factory<IpReaderController> {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider;
    /**
     * Injected as a plain CoroutineDispatcher; the binding that feeds this Provider decides which
     * dispatcher arrives, not this class.
     */
    private final Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider;
    private final Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider;
    /**
     * Despite its name, this is a Provider of RemoteReaderRequestContextProvider objects, and its
     * value is passed on as the requestContext argument.
     */
    private final Provider<RemoteReaderRequestContextProvider> requestContextProvider;

    /**
     * The parameter order (apiClient, resolver, request context, request factory, dispatcher)
     * matches the IpReaderController constructor and differs from the alphabetical field order;
     * create() and newInstance() repeat it.
     */
    public IpReaderController_Factory(Provider<ApiClient> apiClientProvider, Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider, Provider<RemoteReaderRequestContextProvider> requestContextProvider, Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider, Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider) {
        this.apiClientProvider = apiClientProvider;
        this.jackrabbitApiResolverProvider = jackrabbitApiResolverProvider;
        this.requestContextProvider = requestContextProvider;
        this.apiRequestFactoryProvider = apiRequestFactoryProvider;
        this.ioCoroutineDispatcherProvider = ioCoroutineDispatcherProvider;
    }

    @Override
    public IpReaderController get() {
        // Providers are called left to right, so if one throws, those after it are never resolved
        // and no controller is built.
        return newInstance(this.apiClientProvider.get(), this.jackrabbitApiResolverProvider.get(), this.requestContextProvider.get(), this.apiRequestFactoryProvider.get(), this.ioCoroutineDispatcherProvider.get());
    }

    public static IpReaderController_Factory create(Provider<ApiClient> apiClientProvider, Provider<CrpcServiceResolver<JackRabbitApi>> jackrabbitApiResolverProvider, Provider<RemoteReaderRequestContextProvider> requestContextProvider, Provider<JackRabbitApiRequestFactory> apiRequestFactoryProvider, Provider<CoroutineDispatcher> ioCoroutineDispatcherProvider) {
        return new IpReaderController_Factory(apiClientProvider, jackrabbitApiResolverProvider, requestContextProvider, apiRequestFactoryProvider, ioCoroutineDispatcherProvider);
    }

    public static IpReaderController newInstance(ApiClient apiClient, CrpcServiceResolver<JackRabbitApi> jackrabbitApiResolver, RemoteReaderRequestContextProvider requestContext, JackRabbitApiRequestFactory apiRequestFactory, CoroutineDispatcher ioCoroutineDispatcher) {
        return new IpReaderController(apiClient, jackrabbitApiResolver, requestContext, apiRequestFactory, ioCoroutineDispatcher);
    }
}
