// Stand-in for the card-reader SDK's ReaderBatteryInfoPoller: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.stripeterminal;

import com.stripe.core.time.Clock;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public class ReaderBatteryInfoPoller {
    private final CoroutineDispatcher io;
    private final Clock clock;

    public ReaderBatteryInfoPoller(CoroutineDispatcher io, Clock clock) {
        this.io = io;
        this.clock = clock;
    }
}
