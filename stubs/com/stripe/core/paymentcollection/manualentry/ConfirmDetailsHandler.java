// Stand-in for the card-reader SDK's ConfirmDetailsHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.manualentry;

import com.stripe.core.paymentcollection.PaymentCollectionEventDelegate;
import javax.inject.Provider;

public class ConfirmDetailsHandler {
    private final PaymentCollectionEventDelegate eventDelegate;

    public ConfirmDetailsHandler(PaymentCollectionEventDelegate eventDelegate) {
        this.eventDelegate = eventDelegate;
    }
}
