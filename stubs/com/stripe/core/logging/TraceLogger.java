// Stand-in for the card-reader SDK's TraceLogger: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.logging;

import com.stripe.core.batchdispatcher.BatchDispatcher;
import com.stripe.core.time.Clock;
import com.stripe.proto.api.gator.ProxySpanPb;
import javax.inject.Provider;

public class TraceLogger {
    private final BatchDispatcher<ProxySpanPb> batchDispatcher;
    private final Clock clock;

    public TraceLogger(BatchDispatcher<ProxySpanPb> batchDispatcher, Clock clock) {
        this.batchDispatcher = batchDispatcher;
        this.clock = clock;
    }
}
