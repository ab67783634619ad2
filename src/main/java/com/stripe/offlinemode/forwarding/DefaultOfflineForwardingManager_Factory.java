/*
 * Supplies DefaultOfflineForwardingManager instances from five providers: the forwarding API
 * client, the offline repository, a Flow of Boolean network-connectivity values, a coroutine
 * dispatcher and an OfflineListener. The providers are held as given and resolved only inside
 * get(). get() hands the five results to newInstance and so to the manager's constructor.
 */
package com.stripe.offlinemode.forwarding;

import com.stripe.offlinemode.OfflineRepository;
import com.stripe.stripeterminal.external.callable.OfflineListener;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;

public final class DefaultOfflineForwardingManager_Factory implements Factory<DefaultOfflineForwardingManager> {
  private final Provider<OfflineForwardingApiClient> apiClientProvider;

  private final Provider<OfflineRepository> offlineRepositoryProvider;

  /**
   * The type is Provider<Flow<Boolean>>, so get() fetches the flow object itself and collects no
   * value from the flow here.
   */
  private final Provider<Flow<Boolean>> networkConnectivityFlowProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<OfflineListener> listenerProvider;

  public DefaultOfflineForwardingManager_Factory(
      Provider<OfflineForwardingApiClient> apiClientProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<Flow<Boolean>> networkConnectivityFlowProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<OfflineListener> listenerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.offlineRepositoryProvider = offlineRepositoryProvider;
    this.networkConnectivityFlowProvider = networkConnectivityFlowProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public DefaultOfflineForwardingManager get() {
    // Resolves the providers left to right in constructor order and builds a new manager on every
    // call, since this factory caches no instance.
    return newInstance(apiClientProvider.get(), offlineRepositoryProvider.get(), networkConnectivityFlowProvider.get(), dispatcherProvider.get(), listenerProvider.get());
  }

  public static DefaultOfflineForwardingManager_Factory create(
      Provider<OfflineForwardingApiClient> apiClientProvider,
      Provider<OfflineRepository> offlineRepositoryProvider,
      Provider<Flow<Boolean>> networkConnectivityFlowProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<OfflineListener> listenerProvider) {
    // Equivalent to calling the constructor, so callers can obtain the factory through a static
    // method.
    return new DefaultOfflineForwardingManager_Factory(apiClientProvider, offlineRepositoryProvider, networkConnectivityFlowProvider, dispatcherProvider, listenerProvider);
  }

  public static DefaultOfflineForwardingManager newInstance(OfflineForwardingApiClient apiClient,
      OfflineRepository offlineRepository, Flow<Boolean> networkConnectivityFlow,
      CoroutineDispatcher dispatcher, OfflineListener listener) {
    // Direct constructor call whose argument order must match the manager's constructor, with the
    // flow third and the dispatcher fourth.
    return new DefaultOfflineForwardingManager(apiClient, offlineRepository, networkConnectivityFlow, dispatcher, listener);
  }
}
