// Stand-in for the card-reader SDK's ProgressStatusInstallHealthReporter: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate.healthreporter;

import com.stripe.core.logging.HealthLoggerBuilder;
import javax.inject.Provider;

public class ProgressStatusInstallHealthReporter {
    private final HealthLoggerBuilder healthLoggerBuilder;

    public ProgressStatusInstallHealthReporter(HealthLoggerBuilder healthLoggerBuilder) {
        this.healthLoggerBuilder = healthLoggerBuilder;
    }
}
