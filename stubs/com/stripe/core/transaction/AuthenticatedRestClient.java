// Stand-in for the card-reader SDK's AuthenticatedRestClient: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.transaction;

import com.stripe.core.restclient.RestClient;
import com.stripe.proto.model.rest.UserAgent;
import javax.inject.Provider;

public class AuthenticatedRestClient {
    private final RestClient baseRestClient;
    private final Provider<UserAgent> userAgentProvider;
    private final TransactionRepository transactionRepository;

    public AuthenticatedRestClient(RestClient baseRestClient, Provider<UserAgent> userAgentProvider, TransactionRepository transactionRepository) {
        this.baseRestClient = baseRestClient;
        this.userAgentProvider = userAgentProvider;
        this.transactionRepository = transactionRepository;
    }
}
