// Stand-in for the card-reader SDK's TraceFactory: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.stripeterminal.log;

import com.stripe.core.time.Clock;
import javax.inject.Provider;

public class TraceFactory {
    private final Clock clock;
    private final TraceManager traceManager;

    public TraceFactory(Clock clock, TraceManager traceManager) {
        this.clock = clock;
        this.traceManager = traceManager;
    }
}
