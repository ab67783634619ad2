// Stand-in for the card-reader SDK's DefaultOfflineEventHandler: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.offlinemode;

import com.stripe.core.device.ActiveReaderConfigListener;
import com.stripe.core.time.Clock;
import com.stripe.offlinemode.helpers.OfflineConfigHelper;
import kotlinx.coroutines.CoroutineDispatcher;

public class DefaultOfflineEventHandler {
    private final Clock clock;
    private final OfflineRepository offlineRepository;
    private final OfflineIdGenerator offlineIdGenerator;
    private final CoroutineDispatcher dispatcher;
    private final ActiveReaderConfigListener activeReaderConfigRepository;
    private final OfflineConfigHelper offlineConfigHelper;

    public DefaultOfflineEventHandler(Clock clock, OfflineRepository offlineRepository, OfflineIdGenerator offlineIdGenerator,
            CoroutineDispatcher dispatcher, ActiveReaderConfigListener activeReaderConfigRepository,
            OfflineConfigHelper offlineConfigHelper) {
        this.clock = clock;
        this.offlineRepository = offlineRepository;
        this.offlineIdGenerator = offlineIdGenerator;
        this.dispatcher = dispatcher;
        this.activeReaderConfigRepository = activeReaderConfigRepository;
        this.offlineConfigHelper = offlineConfigHelper;
    }
}
