// Stand-in for the card-reader SDK's StageEventLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.paymentcollection.metrics;

import com.stripe.core.logging.HealthLoggerBuilder;
import javax.inject.Provider;

public class StageEventLogger {
    private final HealthLoggerBuilder healthLoggerBuilder;
    private final EndToEndEventLogger endToEndEventLogger;

    public StageEventLogger(HealthLoggerBuilder healthLoggerBuilder, EndToEndEventLogger endToEndEventLogger) {
        this.healthLoggerBuilder = healthLoggerBuilder;
        this.endToEndEventLogger = endToEndEventLogger;
    }
}
