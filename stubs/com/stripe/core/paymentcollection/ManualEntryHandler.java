// Stand-in for the card-reader SDK's ManualEntryHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public class ManualEntryHandler {
    private final CoroutineScope coroutineScope;
    private final ManualEntryStateMachine manualEntryStateMachine;

    public ManualEntryHandler(CoroutineScope coroutineScope, ManualEntryStateMachine manualEntryStateMachine) {
        this.coroutineScope = coroutineScope;
        this.manualEntryStateMachine = manualEntryStateMachine;
    }
}
