// Stand-in for the card-reader SDK's EventFactory: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.core.stripeterminal.log;

import com.stripe.core.time.Clock;
import javax.inject.Provider;

public class EventFactory {
    private final Clock clock;

    public EventFactory(Clock clock) {
        this.clock = clock;
    }
}
