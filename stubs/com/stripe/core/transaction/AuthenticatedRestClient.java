// Stand-in for the card-reader SDK's AuthenticatedRestClient: sends requests to the REST API through the base REST
// client, with the SDK's user agent and a bearer token: the one given, else the reader session's.
package com.stripe.core.transaction;

import com.stripe.core.restclient.RestClient;
import com.stripe.proto.model.rest.UserAgent;
import java.io.IOException;
import javax.inject.Provider;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AuthenticatedRestClient {
    private final RestClient baseRestClient;
    private final Provider<UserAgent> userAgentProvider;
    private final TransactionRepository transactionRepository;

    public AuthenticatedRestClient(RestClient baseRestClient, Provider<UserAgent> userAgentProvider, TransactionRepository transactionRepository) {
        this.baseRestClient = baseRestClient;
        this.userAgentProvider = userAgentProvider;
        this.transactionRepository = transactionRepository;
    }

    /** Sends a request for [path] (a POST of [body] when there is one, else a GET); the caller closes the response. */
    public Response execute(String path, String token, RequestBody body) throws IOException {
        UserAgent userAgent = userAgentProvider.get();
        Request.Builder request = baseRestClient.newRequest(path)
                .header("User-Agent", userAgent.client_type + "/" + userAgent.client_version);
        String bearer = token != null ? token : transactionRepository.getRpcSessionToken();
        if (bearer != null) {
            request.header("Authorization", "Bearer " + bearer);
        }
        if (body != null) {
            request.post(body);
        }
        return baseRestClient.getHttpClient().newCall(request.build()).execute();
    }
}
