// Stand-in for the card-reader SDK's ApplicationSelectionHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public class ApplicationSelectionHandler {
    private final CoroutineScope coroutineScope;

    public ApplicationSelectionHandler(CoroutineScope coroutineScope) {
        this.coroutineScope = coroutineScope;
    }
}
