// Stand-in for the card-reader SDK's UpdateStepHealthReporter: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;
import javax.inject.Provider;

public class UpdateStepHealthReporter {
    private final HealthLoggerBuilder healthLoggerBuilder;
    private final Endpoint endpoint;

    public UpdateStepHealthReporter(HealthLoggerBuilder healthLoggerBuilder, Endpoint endpoint) {
        this.healthLoggerBuilder = healthLoggerBuilder;
        this.endpoint = endpoint;
    }
}
