// Stand-in for the card-reader SDK's MetricLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.logging;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.time.Clock;
import com.stripe.proto.api.gator.ProxyEventPb;
import javax.inject.Provider;

public class MetricLogger {
    private final BatchDispatcher<ProxyEventPb> batchDispatcher;
    private final Clock clock;

    public MetricLogger(BatchDispatcher<ProxyEventPb> batchDispatcher, Clock clock) {
        this.batchDispatcher = batchDispatcher;
        this.clock = clock;
    }
}
