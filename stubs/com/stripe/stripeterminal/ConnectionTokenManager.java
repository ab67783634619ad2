// Stand-in for the card-reader SDK's ConnectionTokenManager: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;
import g8.EpochSource;
import java.util.concurrent.ExecutorService;
import javax.inject.Provider;

public class ConnectionTokenManager {
    private final ConnectionTokenProvider tokenProvider;
    private final EpochSource<Long> epochSource;
    private final ExecutorService executorService;

    public ConnectionTokenManager(ConnectionTokenProvider tokenProvider, EpochSource<Long> epochSource, ExecutorService executorService) {
        this.tokenProvider = tokenProvider;
        this.epochSource = epochSource;
        this.executorService = executorService;
    }
}
