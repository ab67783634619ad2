// Stand-in for the card-reader SDK's EventLoggers: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.metrics;

import javax.inject.Provider;

public class EventLoggers {
    private final EndToEndEventLogger endToEndEventLogger;
    private final StageEventLogger stageEventLogger;
    private final DiscreteEventLogger discreteEventLogger;
    private final OnlineAuthStateLogger onlineAuthStateLogger;

    public EventLoggers(EndToEndEventLogger endToEndEventLogger, StageEventLogger stageEventLogger, DiscreteEventLogger discreteEventLogger, OnlineAuthStateLogger onlineAuthStateLogger) {
        this.endToEndEventLogger = endToEndEventLogger;
        this.stageEventLogger = stageEventLogger;
        this.discreteEventLogger = discreteEventLogger;
        this.onlineAuthStateLogger = onlineAuthStateLogger;
    }
}
