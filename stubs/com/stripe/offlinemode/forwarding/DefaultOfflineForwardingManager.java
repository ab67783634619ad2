// Stand-in for the card-reader SDK's DefaultOfflineForwardingManager: only its Dagger factory is vendored, so it holds
// what the factory builds it from and offers no other member.
package com.stripe.offlinemode.forwarding;

import com.stripe.offlinemode.OfflineRepository;
import com.stripe.stripeterminal.external.callable.OfflineListener;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;

public class DefaultOfflineForwardingManager {
    private final OfflineForwardingApiClient apiClient;
    private final OfflineRepository offlineRepository;
    private final Flow<Boolean> networkConnectivityFlow;
    private final CoroutineDispatcher dispatcher;
    private final OfflineListener listener;

    public DefaultOfflineForwardingManager(OfflineForwardingApiClient apiClient, OfflineRepository offlineRepository,
            Flow<Boolean> networkConnectivityFlow, CoroutineDispatcher dispatcher, OfflineListener listener) {
        this.apiClient = apiClient;
        this.offlineRepository = offlineRepository;
        this.networkConnectivityFlow = networkConnectivityFlow;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }
}
