// Stand-in for the card-reader SDK's DiscreteEventLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;
import javax.inject.Provider;

public class DiscreteEventLogger {
    private final HealthLoggerBuilder healthLoggerBuilder;

    public DiscreteEventLogger(HealthLoggerBuilder healthLoggerBuilder) {
        this.healthLoggerBuilder = healthLoggerBuilder;
    }
}
