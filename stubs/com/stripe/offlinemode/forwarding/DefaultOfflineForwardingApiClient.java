// Stand-in for the card-reader SDK's DefaultOfflineForwardingApiClient: only its Dagger factory is vendored, so it holds
// what the factory builds it from and offers no other member.
package com.stripe.offlinemode.forwarding;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;

public class DefaultOfflineForwardingApiClient implements OfflineForwardingApiClient {
    private final OfflinePaymentService offlinePaymentService;
    private final OfflineConnectionService offlineConnectionService;
    private final ConnectionTokenProvider connectionTokenProvider;

    public DefaultOfflineForwardingApiClient(OfflinePaymentService offlinePaymentService,
            OfflineConnectionService offlineConnectionService, ConnectionTokenProvider connectionTokenProvider) {
        this.offlinePaymentService = offlinePaymentService;
        this.offlineConnectionService = offlineConnectionService;
        this.connectionTokenProvider = connectionTokenProvider;
    }
}
