// Stand-in for the card-reader SDK's EndToEndEventLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;
import com.stripe.core.time.Clock;
import javax.inject.Provider;

public class EndToEndEventLogger {
    private final HealthLoggerBuilder healthLoggerBuilder;
    private final Clock clock;

    public EndToEndEventLogger(HealthLoggerBuilder healthLoggerBuilder, Clock clock) {
        this.healthLoggerBuilder = healthLoggerBuilder;
        this.clock = clock;
    }
}
