// Stand-in for the card-reader SDK's PaymentCollectionStateMachine: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection;

import com.stripe.core.paymentcollection.manualentry.ManualEntryStateMachine;
import com.stripe.core.paymentcollection.metrics.EventLoggers;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public class PaymentCollectionStateMachine {
    private final PaymentCollectionEventDelegate eventDelegate;
    private final EventLoggers eventLoggers;
    private final CoroutineDispatcher coroutineDispatcher;
    private final boolean motoTransactionsEnabled;
    private final ManualEntryStateMachine manualEntryStateMachine;

    public PaymentCollectionStateMachine(PaymentCollectionEventDelegate eventDelegate, EventLoggers eventLoggers, CoroutineDispatcher coroutineDispatcher, boolean motoTransactionsEnabled, ManualEntryStateMachine manualEntryStateMachine) {
        this.eventDelegate = eventDelegate;
        this.eventLoggers = eventLoggers;
        this.coroutineDispatcher = coroutineDispatcher;
        this.motoTransactionsEnabled = motoTransactionsEnabled;
        this.manualEntryStateMachine = manualEntryStateMachine;
    }
}
