// Stand-in for the card-reader SDK's OnlineAuthStateLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.metrics;

import javax.inject.Provider;

public class OnlineAuthStateLogger {
    private final StageEventLogger stageEventLogger;

    public OnlineAuthStateLogger(StageEventLogger stageEventLogger) {
        this.stageEventLogger = stageEventLogger;
    }
}
