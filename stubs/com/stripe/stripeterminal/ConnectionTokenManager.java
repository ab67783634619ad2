// Stand-in for the card-reader SDK's ConnectionTokenManager: fetches a connection token from the app's provider when
// none is held, waiting up to a minute for its answer, and keeps it until it is used to activate a reader.
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback;
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider;
import com.stripe.stripeterminal.external.models.ConnectionTokenException;
import com.stripe.stripeterminal.external.models.TerminalException;
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode;
import g8.EpochSource;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import javax.inject.Provider;

public class ConnectionTokenManager {
    private static final long FETCH_TIMEOUT_SECONDS = 60;

    private final ConnectionTokenProvider tokenProvider;
    private final EpochSource<Long> epochSource;
    private final ExecutorService executorService;
    private String token;

    public ConnectionTokenManager(ConnectionTokenProvider tokenProvider, EpochSource<Long> epochSource, ExecutorService executorService) {
        this.tokenProvider = tokenProvider;
        this.epochSource = epochSource;
        this.executorService = executorService;
    }

    /** The connection token held, fetched first when there is none. */
    public synchronized String getToken() throws TerminalException {
        if (token == null) {
            token = fetchToken();
        }
        return token;
    }

    /** The connection token for a reader activation: a token is good for one, so the next call fetches a new one. */
    public synchronized String getTokenAndRefresh() throws TerminalException {
        String used = getToken();
        token = null;
        return used;
    }

    private String fetchToken() throws TerminalException {
        CountDownLatch answered = new CountDownLatch(1);
        String[] fetched = new String[1];
        ConnectionTokenException[] failure = new ConnectionTokenException[1];
        executorService.execute(() -> tokenProvider.fetchConnectionToken(new ConnectionTokenCallback() {
            @Override
            public void onSuccess(String token) {
                fetched[0] = token;
                answered.countDown();
            }

            @Override
            public void onFailure(ConnectionTokenException e) {
                failure[0] = e;
                answered.countDown();
            }
        }));
        try {
            if (!answered.await(FETCH_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, "The connection token provider did not answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, "Interrupted while fetching a connection token", e);
        }
        if (failure[0] != null || fetched[0] == null) {
            String message = failure[0] != null ? failure[0].getMessage() : "The connection token provider gave no token";
            throw new TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, message == null ? "No connection token" : message, failure[0]);
        }
        return fetched[0];
    }
}
